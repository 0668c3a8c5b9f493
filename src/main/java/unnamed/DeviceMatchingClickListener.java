/*
 * Handles a pick in either the brand dialog or the model dialog, using which as an index into the
 * activity's parallel code and name arrays, so the same index selects both a code and its label.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.rom.DeviceMatchingActivity;

/**
 * 品牌 (type "0") 或型号 (type "1") 选择框的点击
 */
public class DeviceMatchingClickListener implements DialogInterface.OnClickListener {
	final DeviceMatchingActivity activity;
	final String type;

	public DeviceMatchingClickListener(DeviceMatchingActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Any other type value makes the click do nothing.
		if (type.equals("0")) {
			// 选了品牌: 记下品牌和序号, 清除已选型号, 才可以选型号
			DeviceMatchingActivity.setSelectedBrand(activity, DeviceMatchingActivity.getBrandCodes(activity)[which]);
			// The index is stored as text, e.g. the third brand is stored as "2".
			DeviceMatchingActivity.setSelectedBrandIndex(activity, String.valueOf(which));
			DeviceMatchingActivity.getBrandButton(activity).setText(DeviceMatchingActivity.getBrandNames(activity)[which]);
			DeviceMatchingActivity.clearSelectionOf(activity);
			DeviceMatchingActivity.getVersionButton(activity).setClickable(true);
		} else if (type.equals("1")) {
			// 选了型号: 可以提交
			DeviceMatchingActivity.setSelectedModel(activity, DeviceMatchingActivity.getModelCodes(activity)[which]);
			// Stored as text in the same way, e.g. the first model is stored as "0".
			DeviceMatchingActivity.setSelectedModelId(activity, String.valueOf(which));
			DeviceMatchingActivity.getVersionButton(activity).setText(DeviceMatchingActivity.getModelNames(activity)[which]);
			DeviceMatchingActivity.getSubmitButton(activity).setClickable(true);
		}
	}
}
