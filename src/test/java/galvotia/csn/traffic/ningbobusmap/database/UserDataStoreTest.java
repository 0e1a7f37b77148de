package galvotia.csn.traffic.ningbobusmap.database;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataStoreTest {

	@Test
	public void lineHistoryKeepsTheLastTenAndMovesARepeatToTheTop() {
		UserDataStore store = new UserDataStore(RuntimeEnvironment.getApplication());
		// Records 1路 to 12路, then repeats 5路. The ten kept are 5路, 12路 … 6路, 4路, 3路. 1路 and 2路
		// drop out.
		for (int i = 1; i <= 12; i++) {
			store.recordLine(i + "路");
		}
		store.recordLine("5路");
		ArrayList<String> lines = store.getRecentLines();
		store.closeAll();
		assertEquals(10, lines.size());
		assertEquals("5路", lines.get(0));
		assertEquals("12路", lines.get(1));
		assertEquals("3路", lines.get(9));
	}
}
