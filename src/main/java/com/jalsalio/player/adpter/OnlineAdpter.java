/*
 * Uses the same row recycling and shared static list as the local adapter, but for online entries.
 * Titles longer than 16 characters are cut, and the second text shows total play time instead of
 * size. Thumbnails for the first seven rows are only read from the cache file named by the URL's
 * MD5 and are never generated here.
 */
package com.jalsalio.player.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalio.player.R;
import com.jalsalio.player.bean.OneMovieBean;
import com.jalsalio.player.utils.ImageUtils;
import com.jalsalio.player.utils.MyTools;

import java.util.ArrayList;
import java.util.List;

public class OnlineAdpter extends BaseAdapter {	

	 public static  List<OneMovieBean> beans; 
	 private Context mContext; 
	 public OnlineAdpter(Context context, List<OneMovieBean> beans){	  
			mContext=context; 
		    OnlineAdpter.beans=beans;
	}  
		   
		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view=convertView;
			
			GetView getView;
			
			if(convertView==null) {
				
				view=LayoutInflater.from(mContext).inflate(R.layout.online_list_item, null);
				
				getView=new GetView();
				 
				getView.imageView=view.findViewById(R.id.img_online_mv);
				getView.nameView=view.findViewById(R.id.tv_online_name);
				getView.sizeView=view.findViewById(R.id.tv_online_size);
				getView.timeView=view.findViewById(R.id.tv_online_time);
				
				view.setTag(getView);
			} else {				
				getView=(GetView) view.getTag();
			} 
			 
			// Resetting to the placeholder keeps a recycled row from showing an old image when no
			// cached file is found.
			getView.imageView.setImageResource(R.drawable.empty_photo);
			 
			if(position<beans.size()) {
				 
				getView.imageView.setTag(position);
				String name = beans.get(position).getTitle();
				// A 20-character title becomes its first 16 characters plus "...", 19 characters
				// in all. A title of exactly 16 characters is left whole.
				if(name.length()>16){
					name=name.substring(0,16)+"...";
				}
				getView.nameView.setText(name); 
				getView.sizeView.setText(beans.get(position).getTotaltime());
				getView.timeView.setText(beans.get(position).getTime());
				
				
				//显示缩略图
				
				String path =MyTools.getPath()+"/MacPlayer/thumb/"+MyTools.md5(beans.get(position).getUrl())+".jpg";
				 
				// This is a cache lookup only; if no file exists for this URL the placeholder
				// stays.
				if(position<7){
					try{
						Bitmap bitmap  = ImageUtils.getBitmapFromFile(path,"");
		 
						if(bitmap!=null)
							getView.imageView.setImageBitmap(bitmap);
						
					}catch(Exception e) {
						// A read failure is only logged and the row keeps the placeholder.
						e.printStackTrace();
					}
				}
			 	
			}
			 
			return view;
		}
		 
		 
		/**
		 * Appends to the static list that every instance shares, then redraws.
		 */
		public void resh(ArrayList<OneMovieBean> beans) { 
			  OnlineAdpter.beans.addAll(beans);
			  notifyDataSetChanged(); 
		} 
		
		/**
		 * Redraws only, for a list changed in place.
		 */
		public void resh2() { 
			  notifyDataSetChanged(); 
		} 
	 
		static  class GetView{
			 ImageView imageView ;
			 TextView nameView ;
			 TextView sizeView ;
			 TextView timeView ;
		}
		  
}
