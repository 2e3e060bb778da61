package net.garredor.emergency.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.huanxin.domain.User;
import net.garredor.emergency.util.UserAvatarUtils;

/**
 * contacts is the same list the ArrayAdapter displays. contactsCopy is the full snapshot used to
 * restore results after a search.
 */
public class ContactAdapter extends ArrayAdapter implements SectionIndexer {
	private static final String TAG = "ContactAdapter";
	
	private LayoutInflater inflater;
	List<User> contactsCopy;
	List<User> contacts;
	private boolean filtering;
	private int layoutResId;
	
	List<String> sectionHeaders;
	private SparseIntArray sectionPositions;
	private SparseIntArray positionSections;
	private ContactNameFilter contactFilter;
	
	public ContactAdapter(Context context, int res, List<User> users) {
		super(context, res, users);
		layoutResId = res;
		contacts = users;
		contactsCopy = new ArrayList<User>();
		// The snapshot is a separate list, so clearing contacts during filtering leaves it intact.
		contactsCopy.addAll(users);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getItem(int position) {
		return getUser(position);
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
			holder = new ViewHolder();
            convertView = inflater.inflate(layoutResId, null);
    		holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
    		holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_msg_number);
    		holder.name = (TextView) convertView.findViewById(R.id.name);
    		holder.header = (TextView) convertView.findViewById(R.id.header);
    		convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
		User user = getUser(position);
		if (user == null) {
			Log.d(TAG, position + "");
		}
		String username = user.getUsername();
		String header = user.getHeader();
		// A header shows on the first row, or when it differs from the previous row's header. An
		// empty header stays hidden. A null header on a later row is hidden.
		if (position == 0 || header != null && !header.equals(getUser(position - 1).getHeader())) {
			if ("".equals(header)) {
				holder.header.setVisibility(View.GONE);
			} else {
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText(header);
			}
		} else {
		    holder.header.setVisibility(View.GONE);
		}
		// 新的朋友和群聊条目显示固定图标
		if (username.equals("item_new_friends")) {
			holder.name.setText(user.getNick());
			holder.avatar.setImageResource(R.drawable.new_friends_icon);
			if(user.getUnreadMsgCount() > 0) {
				holder.unreadCount.setVisibility(View.VISIBLE);
				holder.unreadCount.setText(String.valueOf(user.getUnreadMsgCount()));
			} else {
				// INVISIBLE keeps the badge's space so row layouts line up.
				holder.unreadCount.setVisibility(View.INVISIBLE);
			}
		} else if (username.equals("item_groups")) {
			holder.name.setText(user.getNick());
			holder.avatar.setImageResource(R.drawable.groups_icon);
		} else {
			holder.name.setText(username);
			
			UserAvatarUtils.loadAvatar(getContext(),username,holder.avatar);
			
			// The row layout may lack the unread badge.
			if(holder.unreadCount != null) {
			    holder.unreadCount.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView name, unreadCount, header;
		ImageView avatar;
		
	}

	public User getUser(int position) {
		return (User) super.getItem(position);
	}
	
    @Override
    public int getCount() {
        return super.getCount();
    }
    
    /**
     * Valid only after getSections has filled the maps. Before that they are null.
     * SparseIntArray.get returns 0 for keys it lacks.
     */
    @Override
    public int getPositionForSection(int section) {  
        return sectionPositions.get(section);
    }
	
    @Override
    public int getSectionForPosition(int position) {
		return positionSections.get(position);
	}

	/**
	 * Section 0 is always the search header at position 0, and user 0's own header is not
	 * compared. For headers "x","A","A","B" the result is [search, "A", "B"], starting at
	 * positions 0, 1, 3. Position 2 maps to section 1.
	 */
	@Override
	public Object[] getSections() {
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();
		int nextSectionPosition = 0;
		int nextSection = 0;
		
		int count = getCount();
		sectionHeaders = new ArrayList<String>();
		sectionHeaders.add(getContext().getString(R.string.search_header));
		sectionPositions.put(nextSectionPosition, 0);
		positionSections.put(nextSectionPosition, nextSection);
		nextSectionPosition ++;
		nextSection ++;
		
		for (int i = 1; i < count; i++) {
			String curHeader = getUser(i).getHeader();
			
			System.err.println("contactadapter getsection getHeader:"+curHeader+" name:"+getUser(i).getUsername());
			// If the last recorded header is null, no further section is ever opened.
			if (sectionHeaders.get(nextSection - 1) != null
					&& !sectionHeaders.get(nextSection - 1).equals(curHeader)) {
				sectionHeaders.add(curHeader);
				sectionPositions.put(nextSectionPosition, i);
				nextSectionPosition ++;
				nextSection ++;
			}
			positionSections.put(i, nextSection - 1);
		}
        return sectionHeaders.toArray(new String[sectionHeaders.size()]);
    }
    
    @Override
    public Filter getFilter() {
        if (contactFilter == null) {
        	contactFilter = new ContactNameFilter(contacts);
        }
        return contactFilter;
    }
    
    /**
     * While results are being published, filtering is true, so the snapshot is not overwritten
     * with a filtered list.
     */
    @Override
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
		
    	if (!filtering) {
    		contactsCopy.clear();
    		contactsCopy.addAll(contacts);
    	}
    }
	
    private class ContactNameFilter extends Filter {
    	/**
    	 * This is the adapter's own contacts list. After one search it holds only the matches, so
    	 * a longer query searches within them. An empty query returns the snapshot.
    	 */
    	List<User> contacts = null;
    	
    	
    	public ContactNameFilter(List<User> contacts) {
			this.contacts = contacts;
		}
    	/**
    	 * 执行筛选
    	 */
        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (contacts == null) {
            	contacts = new ArrayList<User>();
            }
            EMLog.d(TAG, "contacts original size: " + contacts.size());
            EMLog.d(TAG, "contacts copy size: " + contactsCopy.size());
            
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = contactsCopy;
                filterResults.count = contactsCopy.size();
            } else {
            	String prefixString = constraint.toString();
                final int count = contacts.size();
                final ArrayList<User> newValues = new ArrayList<User>();
                
                for (int i = 0; i < count; i++) {
                	final User user = contacts.get(i);
                	final String username = user.getUsername();
                	
                	// Matching is case-sensitive. A user matches if the whole name or any
                	// space-separated word starts with the query.
                	if (username.startsWith(prefixString)) {
                		newValues.add(user);
                	} else {
                		final String[] words = username.split(" ");
                		final int wordCount = words.length;
                		
                		for (int k = 0; k < wordCount; k++) {
                            	if (words[k].startsWith(prefixString)) {
                            		newValues.add(user);
                            		break;
                            	}
                        }
                	}
                }
                filterResults.values = newValues;
	            filterResults.count = newValues.size();
            }
            EMLog.d(TAG, "contacts filter results size: " + filterResults.count);
            return filterResults;
        }
        /**
         * 更新列表view数据
         */
        @Override
        protected synchronized void publishResults(CharSequence constraint,
                FilterResults results) {

        	ContactAdapter.this.contacts.clear();
            ContactAdapter.this.contacts.addAll((List<User>) results.values);
            EMLog.d(TAG, "publish contacts filter results size: " + results.count);
            if (results.count > 0) {
            	filtering = true;
                notifyDataSetChanged();
                filtering = false;
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
