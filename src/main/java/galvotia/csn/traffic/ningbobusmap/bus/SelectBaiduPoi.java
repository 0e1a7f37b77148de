package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSearch;

import java.util.ArrayList;
import java.util.HashMap;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusSearchResult;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * Shows a list of places that match a name. The search uses the map SDK's POI search in the
 * configured city. onCreate reads the search name, shows the loading dialog and calls runQuery,
 * which calls doQuery. When the message handler reports state 0, onMessage builds the list from
 * poiResult. onDestroy releases the result and the searcher.
 */
public class SelectBaiduPoi extends BaseQueryActivity 
{
	
	private MKSearch poiSearcher = null;
	String searchCity;
	int searchType;
	private String searchName;
	BusSearchResult poiResult = null;
	private ListView resultList;
	private TextView searchInfoView;


	@Override
	public boolean doQuery() 
	{
		
		// The previous result is cleared before each new search, so an old result is never shown
		// for the new name.
		poiResult = null;
		poiSearcher = new MKSearch();
		poiSearcher.init(BaseApplication.instance.mapManager, new SelectPoiSearchListener(this));
		// The search uses AppConfig.cityName, not the searchCity field.
		poiSearcher.poiSearchInCity(AppConfig.cityName, searchName);
		return true;
	}
	
	@Override
	public void onMessage() {

		// Only state 0 fills the list, and poiResult must then be non-null, because showPoiList
		// reads its count.
		if (messageHandler.state == 0) 
		{
			showPoiList();
		}
		 
	}
	
	public void showPoiList()
	{
		resultList = (ListView) findViewById(R.id.searchResultList);
		   searchInfoView.setText(Html
		           .fromHtml("<font color=\"#505050\" size=\"24px\" >与&nbsp&nbsp\u201c"
		                   + searchName
		                   + "\u201d&nbsp 相关的地址</font><font color=\"#a0a0a0\"  size=\"14px\" >(共"
		                   + poiResult.count + "条)</font>"));
		 
		ArrayList<HashMap<String, Object>> contentS = new ArrayList<HashMap<String, Object>>();
		// names and addresses are read by the same index, so both must hold at least count
		// entries.
		for (int i=0; i< poiResult.count; i++)
		{
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 // 序号不足两位时前面补零
			 if(i<9){
				 // Numbers below 10 get a leading zero: i=0 shows "01" and i=8 shows "09". From
				 // i=9 on, the number is stored as an Integer, so 10 shows as "10".
				 map.put("text_num", "0"+(i+1));
			 }
			 else{
				 map.put("text_num", (i+1));
			 }
			 
			 map.put("textLineName",poiResult.names.get(i) );
			 map.put("textLineSe", poiResult.addresses.get(i));
			 contentS.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, contentS, R.layout.bus_lines_list, new String[] {"text_num", "textLineName", "textLineSe" }, new int[] {R.id.text_num,R.id.text_linename, R.id.text_lineese });
		resultList.setAdapter(adapter);
		// Tapping a result is handled by PoiItemClickListener, which gets this activity.
		resultList.setOnItemClickListener( new PoiItemClickListener(this) );
		

	}
	
    @Override
    protected void initViews()
    {
        messageHandler = new MessageHandler(this);
        
        Intent intent = getIntent();
    	searchName = intent.getStringExtra("searchName");
    	// searchType defaults to 0 when the starting intent does not set it.
    	searchType = intent.getIntExtra("searchType", 0);
        
        searchInfoView = (TextView)findViewById(R.id.searchInfo);
        searchInfoView.setText("与   \u201c"+searchName+"\u201c  相关的地点");
    }

    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_lines);
		// 设置标题
        initTitleBar(R.id.top,
                R.layout.view_title, R.id.linearlayout_left,
                R.id.textview_title, R.id.imageview_right);
        setTitleText("查询地址");
        initViews();
        
		initLoading("查询地址");
        // initViews must run before runQuery() so that searchName and messageHandler are set before
        // the query starts.
        runQuery();
	}
    
    @Override
    protected void onDestroy()
    {
        if (poiResult != null) {
            // The result is released and set to null, so a later destroy does not release it
            // again.
            poiResult.release();
            poiResult = null;
        }
        
        if (poiSearcher != null) {
            poiSearcher.destory();
        }
        
        super.onDestroy();
    }

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
}
