/*
 * Holds a list row's widgets so an adapter can reuse them without looking them up again.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

// 控件暂存对象
class ItemViewHolder {
    ProgressBar progressBar;
    TextView nameText;
    ImageButton actionButton;
    TextView statusText;
    TextView timeText;
    TextView sizeText;
    TextView extraText;
}
