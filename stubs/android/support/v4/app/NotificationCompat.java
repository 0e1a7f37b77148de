/*
 * Stand-in for the Android support library's NotificationCompat: its Builder hands on to
 * android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}

		public Builder setContentInfo(CharSequence info) {
			builder.setContentInfo(info);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setNumber(int number) {
			builder.setNumber(number);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setDefaults(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
