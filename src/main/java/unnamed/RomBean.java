package unnamed;

import java.io.Serializable;

/**
 * 一个ROM (刷机包)
 */
public class RomBean extends DownloadItem implements Serializable {
}
