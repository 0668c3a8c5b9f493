/*
 * Binds DownloadItem entries to downed_item rows, reusing recycled rows through a DownedViewHolder
 * kept as the view tag. Each bind sets name, size and update time and attaches new listeners. The
 * left button moves the file from the download folder to the root of external storage; the right
 * button opens the delete dialog with the row position and record id.
 */
package unnamed;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.down.DownedActivity;
import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.List;

// 已下载列表
public class DownedAppAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private DownedActivity activity = null;
	private List items = null;

	public DownedAppAdapter(DownedActivity activity, List items) {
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

	public View getView(final int position, View view, ViewGroup parent) {
		DownedViewHolder holder = null;
		// A recycled row must have been built by this method, since its tag is cast to
		// DownedViewHolder.
		if (view != null) {
			holder = (DownedViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.downed_item, null);
			holder = new DownedViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.downed_name);
			holder.sizeText = (TextView) view.findViewById(R.id.downed_size);
			// The update-time view is held in versionText; statusText and progressText are not set
			// for this layout.
			holder.versionText = (TextView) view.findViewById(R.id.downed_time);
			holder.leftButton = (Button) view.findViewById(R.id.downed_move);
			holder.rightButton = (Button) view.findViewById(R.id.downed_delete);
			view.setTag(holder);
		}
		final DownloadItem item = (DownloadItem) items.get(position);
		holder.nameText.setText(item.getTitle());
		holder.sizeText.setText("大小:" + item.getSize());
		holder.versionText.setText("更新时间:" + item.getUpdateTime());
		// Listeners are replaced on every bind, so a recycled row acts on the item it now shows,
		// not the one it first showed.
		holder.leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 移至SD卡主目录
				DownedActivity.startMoveToSdCard(activity, DownService.SAVE_PATH + item.getFileName(),
						Environment.getExternalStorageDirectory() + "/" + item.getFileName());
			}
		});
		holder.rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 删除
				// Position goes in as text, e.g. "3", the form DeleteConfirmListener keeps.
				DownedActivity.openDeleteDialog(activity, String.valueOf(position), item.getId());
			}
		});
		return view;
	}
}
