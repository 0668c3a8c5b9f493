/*
 * Binds the backup activity's BackupItem entries to rows, derives each row's type and time from
 * the directory name, and wires its restore button to the activity's restore warning.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

import java.util.List;

public class BackupListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private BackupActivity activity = null;
	private List items = null;

	public BackupListAdapter(BackupActivity activity, List items) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, without convertView, so each restore listener
		// belongs to a row made for this position.
		convertView = inflater.inflate(R.layout.backup_item, null);
		// Example: "a_1_b" shows 联系人 with time "b"; a name with no underscore shows 短信, and
		// because lastIndexOf gives -1, the time is the whole name.
		final String name = ((BackupItem) items.get(position)).getName();
		// 目录名里 "_1_" 是联系人, "_2_" 是短信, 最后一段是备份时间
		((TextView) convertView.findViewById(R.id.backup_type)).setText(name.contains("_1_") ? "联系人" : "短信");
		((TextView) convertView.findViewById(R.id.backup_time)).setText(name.substring(name.lastIndexOf("_") + 1));
		convertView.findViewById(R.id.restore).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BackupActivity.openRestoreWarning(activity, name);
			}
		});
		return convertView;
	}
}
