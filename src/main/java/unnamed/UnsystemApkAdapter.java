package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;

import java.util.List;

/**
 * Adapter that renders a list of AppItem entries into rows showing icon, name, size, version and a
 * check box. Each row's check box gets an UnInstallCheckListener keyed by the row position as a
 * string. The list is held by reference, so getCount reads its current size on each call.
 */
public class UnsystemApkAdapter extends BaseAdapter {
	private ImageView iconView;//软件图标
	private TextView nameView;//软件显示名
	private TextView sizeView;//软件占用空间大小
	private TextView versionView;//软件显示版本
	private CheckBox checkBox;//是否选中复选框
	private LayoutInflater inflater = null;//转成view
	private Context context = null;
	/**
	 * Raw List: every element must be an AppItem, or the casts in getView throw
	 * ClassCastException.
	 */
	private List items = null;
	
	public UnsystemApkAdapter(Context context,List items) {
		this.inflater = LayoutInflater.from(context);//转成view
		this.context = context;
		this.items = items;
	}

	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The row id is just the position, so ids shift when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the passed convertView is not reused. The view
		// fields are overwritten each time, so they refer only to the last row built.
		convertView = inflater.inflate(R.layout.unsystemapkadapter, null);
		iconView = (ImageView) convertView.findViewById(R.id.sort_list_icon);
		nameView = (TextView) convertView.findViewById(R.id.sort_list_name_text);
		sizeView = (TextView) convertView.findViewById(R.id.sort_list_size_text);
		versionView = (TextView) convertView.findViewById(R.id.sort_list_version_text);
		checkBox= (CheckBox) convertView.findViewById(R.id.ischeck);
		iconView.setBackgroundDrawable(((AppItem) items.get(position)).getIcon());//设置图标
		String name=((AppItem) items.get(position)).getLabel();
		// Names longer than ten characters are cut to the first ten: "ABCDEFGHIJKL" is shown as
		// "ABCDEFGHIJ". A null name is passed to setText unchanged.
		if(name!=null&&name.length()>10){
			name=name.substring(0,10);
		}
		nameView.setText(name);//设置软件名
		sizeView.setText("大小:"+((AppItem) items.get(position)).getSize());//设置占用空间
		String ver=((AppItem) items.get(position)).getVersion();
		// The same ten-character cut applies to the version. A null version prints as the text
		// "null" after the prefix.
		if(ver!=null&&ver.length()>10){
			ver=ver.substring(0,10);
		}
		versionView.setText("版本:"+ver);//设置版本
		if(((AppItem) items.get(position)).getCheckState().equals("0")){//1是选中 0是 未选中
			checkBox.setChecked(false);
		}else{
			checkBox.setChecked(true);
		}
		// The listener is attached after setChecked, so setting the initial state does not fire
		// it.
		checkBox.setOnCheckedChangeListener(new UnInstallCheckListener(context,String.valueOf(position)));//选择监听器
		return convertView;
	}

}
