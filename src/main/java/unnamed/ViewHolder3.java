package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

// 控件暂存对象 (DownloadAdapter)
class ViewHolder3 {
    TextView nameText;
    TextView sizeText;
    TextView timeText;
    ImageButton downloadButton;
    LinearLayout downloadLayout;
    TextView statusText;
}
