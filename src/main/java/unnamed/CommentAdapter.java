/*
 * Binds a list of comment maps to comment_item rows, reusing a recycled row when one is passed in
 * and overwriting all four fields on every bind, so no old values remain.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;

import java.util.List;
import java.util.Map;

/**
 * 评价列表: 星级, 内容, 时间, 评价人(设备)
 */
public class CommentAdapter extends BaseAdapter {
	final Context context;
	final List comments;

	public CommentAdapter(Context context, List comments) {
		this.context = context;
		this.comments = comments;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
		}
		// Each entry must be a Map with string values under rating, content, time and device, as
		// CommentLoader and CommentPoster build them; rating must parse as a float, e.g. "4" shows
		// four stars, and a missing or non-numeric value throws.
		Map comment = (Map) comments.get(position);
		((RatingBar) convertView.findViewById(R.id.comment_rating)).setRating(Float.parseFloat((String) comment.get("rating")));
		((TextView) convertView.findViewById(R.id.comment_content)).setText((String) comment.get("content"));
		((TextView) convertView.findViewById(R.id.comment_time)).setText((String) comment.get("time"));
		((TextView) convertView.findViewById(R.id.comment_device)).setText((String) comment.get("device"));
		return convertView;
	}
}
