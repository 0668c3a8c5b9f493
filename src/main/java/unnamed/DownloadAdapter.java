/*
 * Fills each row of a download list from a DownloadItem. A row shows the title cleaned by
 * StringUtils, size and update time after fixed labels, and a status text, color and button
 * background picked from the item's status code. Rows are reused through a view holder stored as
 * the view's tag. Every bind attaches a new DownloadClickListener for that item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.dratanor.utils.StringUtils;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context = null;
    private List items = null;
    /**
     * Shared across getView calls; it points at the holder of the row currently being bound, so it
     * is only meaningful inside one call.
     */
    private DownloadViewHolder holder = null;


    public DownloadAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View subView, ViewGroup parent) {

        // A recycled view already carries its holder in its tag, so only a fresh view is inflated
        // and has its children looked up.
        if (subView != null) {
            holder = (DownloadViewHolder) subView.getTag();
        } else {

            subView = inflater.inflate(R.layout.romroottools_activitydapter, null);
            holder = new DownloadViewHolder();
            holder.nameText = (TextView) subView.findViewById(R.id.rom_name);
            holder.sizeText = (TextView) subView.findViewById(R.id.rom_size);
            holder.timeText = (TextView) subView.findViewById(R.id.rom_updata_time);
            holder.downloadButton = (ImageButton) subView.findViewById(R.id.download_button);
            holder.downloadLayout = (LinearLayout) subView.findViewById(R.id.download_sq);;
            holder.statusText = (TextView) subView.findViewById(R.id.download_type);
            subView.setTag(holder);
        }
        String title=((DownloadItem) items.get(position)).getTitle();
        // The title is converted to half-width characters first, then its punctuation is
        // normalized.
        String str = StringUtils.normalizePunctuation(StringUtils.toHalfWidth(title));
        holder.nameText.setText(str);
        holder.sizeText.setText("\u5927\u5c0f:" + ((DownloadItem) items.get(position)).getSize());
        holder.timeText.setText("\u66f4\u65b0\u65f6\u95f4:"+((DownloadItem) items.get(position)).getUpdateTime());

        // Codes "01" through "04" each set text, color and button background; "02" shows the
        // progress followed by "%", for example "45%". Any other code leaves whatever a recycled
        // row showed before.
        String operationType=((DownloadItem) items.get(position)).getStatus();

        if(operationType.equals("01")){
                holder.statusText.setText("\u514d\u8d39\u4e0b\u8f7d");
                holder.statusText.setTextColor(Color.parseColor("#656565"));
                holder.downloadButton.setBackgroundResource(R.drawable.down_status1_01);
        }
        else if(operationType.equals("02")){
            holder.statusText.setText(((DownloadItem) items.get(position)).getProgress()+"%");
            holder.statusText.setTextColor(Color.parseColor("#55a20a"));
            holder.downloadButton.setBackgroundResource(R.drawable.down_status1_02);
        }
        else if(operationType.equals("03")){
            holder.statusText.setText("\u5df2\u6682\u505c");
            holder.statusText.setTextColor(Color.parseColor("#bdbdbd"));
            holder.downloadButton.setBackgroundResource(R.drawable.down_status1_03);
        }
        else if(operationType.equals("04")){
            holder.statusText.setText("\u4e0b\u8f7d\u5b8c\u6210");
            holder.statusText.setTextColor(Color.parseColor("#f58f1b"));
            holder.downloadButton.setBackgroundResource(R.drawable.down_status1_04);
        }
        // The listener is replaced on every bind so a reused button acts on the item now at this
        // position.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(context, (DownloadItem) items.get(position)));

        return subView;
    }
}
