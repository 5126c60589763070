/*
 * Lists the chapters of one handbook, chosen by the title extra, and opens BookPage for the tapped
 * chapter. The title picks a resource folder whose html/catalog.json is parsed into
 * BookDirectoryResult rows and copied into BookDirectoryAdapter. The adapter reads the static num,
 * name and title fields to highlight the last chapter read, and onResume reloads them from the
 * "item" preferences.
 */
package net.nornenex.app.booklet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;

public class BookDirectoryActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,View.OnClickListener,View.OnFocusChangeListener{
	/**
	 * num is a 1-based chapter number and name a handbook title; 100 and "none" are the defaults
	 * when nothing was saved.
	 */
	public static int num=100;
	public static String name="none";
	private Button back;
	private ListView listview;
	private BookDirectoryAdapter adapter;
	private RelativeLayout settingItem3;
	private TextView text;
	public static String title;
	private List<BookDirectoryResult> list;
	private String folder;

   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	title=this.getIntent().getStringExtra("title");
	// This must run before any catalog load; a title outside the three known ones leaves folder
	// null.
	folder=folderOf(title);
	try {
		String jsonstring = JsonUtils.getJsonString(this, folder+"/html/catalog.json");
		list = JsonUtils.parseJson2List(jsonstring,BookDirectoryResult.class);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	setContentView(R.layout.bookdirectory);
	init();
}
	// 根据手册标题选择资源目录
	static String folderOf(String title){
		String folder=null;
		if(title.equals("骑行手册")) folder="bike";
		if(title.equals("溯溪手册"))folder="riverTracing";
		if(title.equals("山野出行手册"))folder="mountain";
		return folder;
	}
   private void init(){
   	text=(TextView)this.findViewById(R.id.board);
   	text.setText(title);
   	back=(Button)this.findViewById(R.id.back);
   	back.setOnClickListener(this);
   	listview=(ListView)this.findViewById(R.id.listView);
   	listview.setOnItemClickListener(this);
   	listview.setOnItemSelectedListener(this);
   	adapter=new BookDirectoryAdapter(this);
   	listview.setAdapter(adapter);
   	// addAllData copies the rows into the adapter's own list, so the list here and the one in the
   	// adapter are separate collections.
   	adapter.addAllData(list);
   	adapter.notifyDataSetChanged();
   }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String board= list.get(position).getTitle();
		String page=list.get(position).getPages();
		Intent intent=new Intent(BookDirectoryActivity.this,BookPage.class);
		intent.putExtra("title",title);//标题
		intent.putExtra("page",page);//第几页
		intent.putExtra("board",board);//章节标题
		// The page value comes from the catalog entry as a string, and sign is always "1" from
		// this screen.
		intent.putExtra("sign", "1");
		startActivity(intent);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences item=getSharedPreferences("item", MODE_PRIVATE);
		name=item.getString("name", "none");
		num=item.getInt("num", 100);
		// The list is redrawn only when the saved handbook is this one, so the highlight on row
		// num-1 follows the latest reading position.
		if(title.equals(name)){
			try {
				String jsonstring = JsonUtils.getJsonString(this,folder+"/html/catalog.json");
				list = JsonUtils.parseJson2List(jsonstring,BookDirectoryResult.class);
				System.out.println("ssssssssssssssssssss"+list.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(position==list.size()-1){
		
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		System.out.println("-------------------------------");
		
	}

}
