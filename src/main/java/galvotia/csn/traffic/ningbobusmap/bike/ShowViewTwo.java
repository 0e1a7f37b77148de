/*
 * Shows a fare table as a two-column grid of text cells, read row by row as usage period then
 * charge. Position 2 switches to the longer Ninghai table, sets the Ninghai title and heading, and
 * reveals the bottom text. Any other position keeps the default table and the generic title.
 * setupGrid reads whichever table is current, so it runs last in onCreate.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.TextArrayAdapter;

public class ShowViewTwo extends BaseQueryActivity{

	/**
	 * Cells alternate period and fee, so the length stays even and the first pair is the header;
	 * 10 cells give 5 rows of 2.
	 */
	private String[] fareCells= {"使用时段","收费标准","1小时以内","免费","1-2小时","1元","2-3小时","2元","3小时以上","3元/小时(余下不足1小时部分,按1小时计费)"};
	/**
	 * Same layout as the default table, with 14 cells, or 7 rows of 2.
	 */
	private String[] ninghaiFareCells= {"使用时段","收费标准","1小时以内","免费","1-2小时","1元","2-3小时","2元","3-4小时","6元","4-5小时","10元","5-24小时","收20元封顶,超过24小时按天计算,每天20元,不足一天按一天计算."};
	private GridView gridView;
	/**
	 * Equals the chosen table's length: 10 for the default table, 14 for Ninghai.
	 */
	private int cellCount;
	private TextArrayAdapter adapter;
	private TextView showText;
	private TextView bottomText;
	
	public void setupGrid() {
		// The adapter is given the array length as its cell count, so it must run after fareCells
		// is chosen.
		cellCount = fareCells.length;
		adapter = new TextArrayAdapter(this, cellCount, fareCells);
		gridView.setAdapter(adapter);
		// Two columns keep each period beside its fee.
		gridView.setNumColumns(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_bike_view2);
		setTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);
		
		
		Intent intent = getIntent();
		int position = intent.getIntExtra("position", 0);
		
		gridView = (GridView)findViewById(R.id.gridview);
		showText = (TextView)findViewById(R.id.tv_show);
		bottomText = (TextView)findViewById(R.id.tv_bottom);
	
		// Only position 2 shows the bottom text; for other positions it keeps whatever visibility
		// the layout gives it.
		if(position == 2)
		{
			fareCells = ninghaiFareCells;
			setTitleText("宁海收费标准");
			showText.setText("宁海公共自行车收费标准");
			bottomText.setVisibility(View.VISIBLE);
		}else
		{
			setTitleText("收费标准");
		}
		setupGrid();
	
	}
}
