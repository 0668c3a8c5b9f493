/*
 * Field-only holder for the widgets of one download row; it has no logic, and every field starts
 * null.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

// 控件暂存对象 (DownloadAdapter)
class DownloadViewHolder {
    TextView nameText;
    TextView sizeText;
    TextView timeText;
    ImageButton downloadButton;
    LinearLayout downloadLayout;
    TextView statusText;
}
