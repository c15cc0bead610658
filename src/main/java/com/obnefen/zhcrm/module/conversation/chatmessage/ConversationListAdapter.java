/*
 * Backs a ListView of conversations: the list of UserInfo2 rows given to the constructor or to
 * setConversations is what getCount, getItem and getView read, and replacing it through
 * setConversations redraws the list. getView reuses a recycled row when one is offered and finds
 * its five child views through ViewHolder.findCachedView. It then picks an avatar from the
 * conversation's type and id, and fills in the name, formatted time, last message and unread
 * badge. removeAvatarFromCache lets callers drop one user's avatar entry from ImageHelper's cache.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ResourceUtils;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.UserInfo2;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoader2;
import com.obnefen.zhcrm.utils.format.DateFormatter;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Starts as an empty list so that a null constructor argument still leaves getCount at 0
	 * instead of throwing.
	 */
	private List<UserInfo2> conversations = new ArrayList<UserInfo2>();
	ImageLoader2 imageHelper;
	
	public ConversationListAdapter(Context context2,List<UserInfo2> conversations2) {
		context = context2;
		if(conversations2 != null)
			conversations = conversations2;
		imageHelper=new ImageLoader2();
	}
	
	/**
	 * Same lookup as getItem but typed; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public UserInfo2 getConversation(int position){
		return conversations.get(position);
	}
	
	public void removeAvatarFromCache(String userId){
		ImageHelper.removeFromCache(ImageHelper.avatarUri(userId));
	}
	
	/**
	 * The list is kept by reference, not copied, so later changes the caller makes to it are only
	 * drawn after another notifyDataSetChanged; a null argument is ignored and triggers no redraw.
	 */
	public void setConversations(List<UserInfo2> conversations2){
		if(conversations2 != null){
			conversations = conversations2;
            notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids do not stay with a conversation across
		// setConversations calls.
		return position;
	}

	@Override
	public View getView(int position, View item, ViewGroup parent) {
		// A non-null item is a recycled row whose views are all refilled below; inflating with a
		// null parent means the root's layout params from the XML are not applied.
		if (item == null)
			item = LayoutInflater.from(context).inflate(R.layout.lv_conversation_item_layout, null);
		
		ImageView iv_icon = ViewHolder.findCachedView(item,R.id.iv_icon);
		TextView tv_name = ViewHolder.findCachedView(item,R.id.tv_name);
		TextView tv_time = ViewHolder.findCachedView(item,R.id.tv_time);
		TextView tv_msg = ViewHolder.findCachedView(item,R.id.tv_msg);
		TextView tv_tip = ViewHolder.findCachedView(item,R.id.tv_tip);

		UserInfo2 conversation = conversations.get(position);
		Bitmap photo = null;
		
		if(conversation.getType() == 2){//群
			iv_icon.setBackgroundColor(context.getResources().getColor(R.color.v4_group_bg));
			// Group avatars load through ImageHelper keyed by the conversation id, drawn over the
			// group background color.
			ImageHelper.displayAvatar(conversation.getId(), iv_icon);
			
		}
		else if(conversation.getType() == 7){//企业群
			photo = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon_group_company);
			
			iv_icon.setImageBitmap(photo);
		}
		else
		{
			// Clears any group background color left on a recycled row before a non-group avatar
			// is set.
			iv_icon.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			
			// Several fixed ids get bundled drawables instead of a loaded avatar, each rounded
			// with radius 10 by FileUtils.roundCorners; equals is called on the literal, so a null
			// id does not throw here and falls through to the later branches.
			if("20000".equals(conversation.getId())){
				photo = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_announcement);
				iv_icon.setImageBitmap(FileUtils.roundCorners(photo,10.0F));
			}
			else if("10001".equals(conversation.getId())){
				photo = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_msg_guide);
				iv_icon.setImageBitmap(FileUtils.roundCorners(photo,10.0F));
			}
			else if("10000".equals(conversation.getId())){
				// This drawable is looked up by name at runtime through ResourceUtils rather than
				// through R.
				int resId = ResourceUtils.getDrawableId("icon_announcement_system", context);
				photo = BitmapFactory.decodeResource(
						context.getResources(), resId);
				iv_icon.setImageBitmap(FileUtils.roundCorners(photo,10.0F));
			}
			else if ("20001".equals(conversation.getId())){
				photo = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_alarm);
				iv_icon.setImageBitmap(FileUtils.roundCorners(photo,10.0F));
			}
			else if(!TextUtils.isEmpty(conversation.getId())&&conversation.getId().startsWith("vs")){
				photo = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_visitor);
				iv_icon.setImageBitmap(FileUtils.roundCorners(photo,10.0F));
			}
			else{
				// Every other id loads its own avatar through ImageHelper.
				ImageHelper.displayAvatar(conversation.getId(), iv_icon);
			}
		}

		if (photo == null)
			photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_df_headimg);
		
		tv_name.setText(conversation.getName());
		// The raw time value becomes display text through DateFormatter.formatTime.
		tv_time.setText(DateFormatter.formatTime(conversation.getTime()));
		tv_msg.setText(conversation.getLastMessage());
		
		tv_tip.setVisibility(View.VISIBLE);
		// The badge shows the count as text, e.g. 3 becomes "3"; zero or a negative count hides it
		// with GONE, which also frees its space in the row.
		if(conversation.getUnreadCount() > 0){
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText(conversation.getUnreadCount()+"");
		}
		else
			tv_tip.setVisibility(View.GONE);	
		
		return item;
	}

}
