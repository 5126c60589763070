/*
 * Adapts catalog rows to directory_item views with top, middle and bottom backgrounds, and marks
 * the chapter last read using the static fields of BookDirectoryActivity. getView binds or reuses
 * a ViewHolder and stores it in the static viewHolder field. setItemBackground and the highlight
 * step then restyle that same holder.
 */
package net.nornenex.app.booklet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BookDirectoryAdapter extends BaseAdapter{

    private Context mContext;
    private List<BookDirectoryResult> data;
    /**
     * Shared across all rows and instances, it refers to the holder bound most recently, so
     * setItemBackground is only valid right after getView sets it.
     */
    private static ViewHolder viewHolder;

	public BookDirectoryAdapter(Context context){
        this.mContext=context;
        this.data=new ArrayList<BookDirectoryResult>();
    }
    
    public List<BookDirectoryResult> getData() {
		return data;
	}

	public void setData(List<BookDirectoryResult> data) {
		this.data = data;
	}


	public void addAllData(List<BookDirectoryResult> data){
    	// Appends to the current list rather than replacing it, so calling it twice duplicates the
    	// rows.
    	this.data.addAll(data);
    }
	
	public void setItemBackground(int position){
		viewHolder.settingItem3.setBackgroundResource(R.drawable.middlea);
		// With a single row, position 0 is also the last, so the bottom drawable and hidden text
		// win because that check runs second.
		if(position==0){	
			viewHolder.settingItem3.setBackgroundResource(R.drawable.listselectortop);
			viewHolder.text.setVisibility(View.VISIBLE);
		}
		if(position==data.size()-1){
			viewHolder.settingItem3.setBackgroundResource(R.drawable.listselectorbottom);
			viewHolder.text.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            BookDirectoryResult page=data.get(position);
            if(convertView == null){
            	viewHolder=new ViewHolder();
                convertView=LayoutInflater.from(mContext)
                			 .inflate(R.layout.directory_item, null);
	                viewHolder.title= (TextView)convertView.findViewById(R.id.title);
					viewHolder.sign= (ImageView)convertView.findViewById(R.id.sign);
					viewHolder.settingItem3=(RelativeLayout)convertView.findViewById(R.id.settingItem3);
					viewHolder.text=(TextView)convertView.findViewById(R.id.textView2);
					viewHolder.settingItem3.setFocusable(false);
                convertView.setTag(viewHolder);
            }else{
            	// A reused row takes its holder from the view tag set when it was inflated.
            	viewHolder=(ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(page.getTitle());
            setItemBackground(position);
			if(position!=0&&position!=data.size()-1){
				viewHolder.settingItem3.setBackgroundResource(R.drawable.listselect);
			}
			
			// 高亮上次阅读的章节
			if(position==BookDirectoryActivity.num-1&&BookDirectoryActivity.title.equals(BookDirectoryActivity.name)){
				if(BookDirectoryActivity.num-1==0){	
					viewHolder.settingItem3.setBackgroundResource(R.drawable.top_c);
				}
				if(BookDirectoryActivity.num-1==data.size()-1){
					viewHolder.settingItem3.setBackgroundResource(R.drawable.bottom_c);
				}
				if(BookDirectoryActivity.num-1!=0&&BookDirectoryActivity.num-1!=data.size()-1){
					viewHolder.settingItem3.setBackgroundResource(R.drawable.middle_c);
				}
				
			}
           return convertView;
        }
 
    private static class ViewHolder {
		public TextView title;
		public ImageView sign;
		public TextView text;
		public RelativeLayout settingItem3;
    } 
}
