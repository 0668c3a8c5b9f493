/*
 * Binds active download items to downing_item rows with a recycled ItemViewHolder. Status "02"
 * shows the percent and the progress bar, and status "03" shows a paused label. Each action button
 * gets a ResumeDownloadListener for its item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;

import java.util.List;

// 正在下载列表
public class DowningListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context = null;
	private List items = null;

	public DowningListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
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

	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Recycled rows carry their ItemViewHolder as the tag.
		if (view != null) {
			holder = (ItemViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.downing_item, null);
			holder = new ItemViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.downing_name);
			holder.sizeText = (TextView) view.findViewById(R.id.downing_size);
			holder.statusText = (TextView) view.findViewById(R.id.downing_status);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.downing_progress);
			holder.actionButton = (ImageButton) view.findViewById(R.id.downing_button);
			view.setTag(holder);
		}
		DownloadItem item = (DownloadItem) items.get(position);
		holder.nameText.setText(item.getTitle());
		holder.sizeText.setText("大小:" + item.getSize());
		// Any other status leaves the status text, bar and button background as the recycled row
		// last had them.
		if ("02".equals(item.getStatus())) { // 下载中
			holder.statusText.setText(item.getProgress() + "%");
			// progress must be an integer string, e.g. "45" shows "45%" and sets the bar to 45; a
			// non-number throws.
			holder.progressBar.setProgress(Integer.parseInt(item.getProgress()));
			holder.actionButton.setBackgroundResource(R.drawable.down_status1_02);
		} else if ("03".equals(item.getStatus())) { // 已暂停
			holder.statusText.setText("已暂停");
			holder.actionButton.setBackgroundResource(R.drawable.down_status1_03);
		}
		// A new listener is attached on each bind, so a recycled row controls the item it now
		// shows.
		holder.actionButton.setOnClickListener(new ResumeDownloadListener(context, item));
		return view;
	}
}
