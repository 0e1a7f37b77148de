/*
 * Shows one full-screen image with a matching title, chosen by the "position" extra. Position 0
 * shows the Ningbo public bike fee image, 1 the card guide, and 3 the Ninghai card guide. Any
 * other value shows the Ninghai fee image.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.widget.OnlyImageView;

public class ShowViewOne extends BaseQueryActivity{
	private OnlyImageView imageView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_bike_view);
		setTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);
		
		
		Intent intent = getIntent();
		// When the extra is missing, the default of 0 gives the Ningbo fee image.
		int position = intent.getIntExtra("position", 0);
		
		imageView = (OnlyImageView)findViewById(R.id.showView);
		
		Bitmap ninghaiCardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ningbo4);
		
	
		// Position 2, and any value other than 0, 1 and 3, falls through to the last branch.
		if(position == 3)
		{
			setTitleText("宁海办卡指南");
			imageView.setImageBitmap(ninghaiCardBitmap);
		}
		else if(position == 1)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ningbo2);
			
			imageView.setImageBitmap(bitmap);
			setTitleText("办卡指南");
		}
		else if(position == 0)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ningbo1);
			imageView.setImageBitmap(bitmap);
			setTitleText("宁波公共自行车收费标准");	
		}
		else
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ningbo3);
			imageView.setImageBitmap(bitmap);
			setTitleText("宁海公共自行车收费标准");
		}
		
	}
}
