/*
 * Caches row views so recycled rows skip findViewById; the package-private fields are filled by
 * the adapter that builds the row.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

class DownedViewHolder {

    TextView nameText;
    TextView sizeText;
    TextView versionText;
    TextView statusText;
    TextView progressText;
    Button leftButton;
    Button rightButton;
}
