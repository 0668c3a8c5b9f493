/*
 * Lets the user pick a phone brand and model from data passed in the starting intent, then passes
 * the choice to the parent RomActivity. onCreate binds the buttons, with brand, model and submit
 * starting unclickable, and reads the BrandModelBean extra. onStart fills the brand arrays and
 * enables the brand button. Picks from the dialog reach the selection fields through the static
 * setters; selectedBrandIndex must be set before loadModels runs. Submit stores brand and model
 * through BrandModelDao, then calls handleRomRequest("2", ...); auto search calls
 * handleRomRequest("1", null, null).
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.daltalin.shuajizhuanjia.R;

import java.util.List;

import unnamed.BrandModelDao;
import unnamed.DeviceMatchingClickListener;
import unnamed.BrandModelBean;
import unnamed.ModelInfo;
import unnamed.BrandInfo;

public class DeviceMatchingActivity extends ActivityGroup implements OnClickListener
{
    private ImageButton autoSearchButton = null;
    private Button brandButton = null;
    private Button versionButton = null;
    private Button submitButton = null;
    private BrandModelBean brandModelBean = null;
    /**
     * It is cast from getParent(), so the host must be a RomActivity or initViews throws
     * ClassCastException.
     */
    private RomActivity romActivity = null;
    private BrandModelDao brandModelDao = null;
    private List brandEntries = null;
    private String[] brandNames = null;
    private String[] brandCodes = null;
    private String selectedBrand = null;
    /**
     * It is kept as a decimal string; loadModels parses it as the index into brandEntries.
     */
    private String selectedBrandIndex = null;
    private String[] modelNames = null;
    private String[] modelCodes = null;
    private String selectedModel = null;
    private String selectedModelId = null;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("DeviceMatchingActivity---onCreate");
        setContentView(R.layout.devicematching_activity);
        initViews();
    	// onStart relies on this extra; if it is missing, brandNames stays null and the brand
    	// button stays unclickable.
    	brandModelBean = (BrandModelBean)getIntent().getSerializableExtra("brandAndModelBean");
        brandModelDao = new BrandModelDao(this);
    }
    
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.out.println("DeviceMatchingActivity---onDestroy");
    }
    

    @Override
    protected void onStart()
    {
        super.onStart();
        System.out.println("DeviceMatchingActivity---onStart");
        if (brandModelBean != null)
        {
            brandEntries = brandModelBean.getBrands();
            loadBrands();
        }
        
    }
    
    /**
     * 初始化UI
     */
    private void initViews()
    {
        romActivity = (RomActivity)getParent();
        autoSearchButton = (ImageButton)findViewById(R.id.rom_auto_search);
        autoSearchButton.setOnClickListener(this);
        brandButton = (Button)findViewById(R.id.rom_select_brand);
        brandButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it
        // to take effect; the same order holds for the next two buttons.
        brandButton.setClickable(false);
        versionButton = (Button)findViewById(R.id.rom_select_version);
        versionButton.setOnClickListener(this);
        versionButton.setClickable(false);
        submitButton = (Button)findViewById(R.id.rom_submit_info);
        submitButton.setOnClickListener(this);
        submitButton.setClickable(false);
    }

    
    private void loadBrands()
    {
        // These are parallel arrays: brandNames[i] (name) and brandCodes[i] (snmd5)
        // describe the same entry.
        brandNames = new String[brandEntries.size()];
        brandCodes = new String[brandEntries.size()];
        for (int i = 0; i < brandEntries.size(); i++)
        {
            brandNames[i] = ((BrandInfo)brandEntries.get(i)).getName();
            brandCodes[i] = ((BrandInfo)brandEntries.get(i)).getSnmd5();
        }
        brandButton.setClickable(true);
    }
    
    
    private void loadModels()
    {
        // A null or non-numeric selectedBrandIndex throws NumberFormatException here.
        List entries = ((BrandInfo)brandEntries.get(Integer.parseInt(selectedBrandIndex))).getModels();
        modelNames = new String[entries.size()];
        modelCodes = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++)
        {
            // Example: model "X1" with Chinese name "X1" shows as "X1"; "X1" with Chinese name "Pro"
            // shows as "X1/Pro". modelCodes keeps the same index as modelNames.
            if (!((ModelInfo)entries.get(i)).getName().equals(((ModelInfo)entries.get(i)).getChineseName()))
            {
                modelNames[i] = ((ModelInfo)entries.get(i)).getName() + "/"
                        + ((ModelInfo)entries.get(i)).getChineseName();
            }
            else
            {
                modelNames[i] = ((ModelInfo)entries.get(i)).getName();
            }
            modelCodes[i] = ((ModelInfo)entries.get(i)).getSnmd5();
        }
        versionButton.setClickable(true);
    }

    
    private void showPicker(String type, String[] items, String title)
    {
        // The grandparent activity is used as the context, so this activity must be nested two
        // groups deep.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent().getParent());
        builder.setTitle(title);
        // Type "0" marks the brand list and "1" the model list, so the listener can tell which
        // picker was tapped.
        builder.setItems(items, new DeviceMatchingClickListener(this, type));
        builder.create();
        builder.show();
    }
    
    
    /**
     * Resets the model part of the selection and disables submit until a model is chosen again;
     * clearSelectionOf exposes this to helper classes.
     */
    private void clearSelection()
    {
        selectedModel = null;
        selectedModelId = null;
        versionButton.setText("请选择手机型号");
        submitButton.setClickable(false);
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(autoSearchButton))
        {
            romActivity.handleRomRequest("1", null, null);
        }
        else if (v.equals(brandButton))
        {
            showPicker("0", brandNames, "选择品牌");
        }
        else if (v.equals(versionButton))
        {
            // The model arrays are rebuilt every time the picker opens, so they always follow the
            // brand selected at that moment.
            loadModels();
            showPicker("1", modelNames, "选择型号");
        }
        else if (v.equals(submitButton))
        {
            String[] values = {selectedBrand, selectedModel};
            // The count comes back as a string. "0" means no row is stored yet, so the values are
            // inserted; any other value updates the stored row.
            String count = brandModelDao.countBrandModels();
            if (!count.equals("0"))
            {
                brandModelDao.updateBrandModels(values);
            }
            else
            {
                brandModelDao.insertBrandModels(values);
            }
            // The choice is saved before the parent is asked to act on it.
            romActivity.handleRomRequest("2", selectedBrand, selectedModel);
        }
        
    }

	public static Button getBrandButton(DeviceMatchingActivity dama) {
		return dama.brandButton;
	}

	public static Button getVersionButton(DeviceMatchingActivity dama) {
		return dama.versionButton;
	}

	public static Button getSubmitButton(DeviceMatchingActivity dama) {
		return dama.submitButton;
	}

	public static String[] getBrandNames(DeviceMatchingActivity dama) {
		return dama.brandNames;
	}

	public static String[] getBrandCodes(DeviceMatchingActivity dama) {
		return dama.brandCodes;
	}

	public static String[] getModelNames(DeviceMatchingActivity dama) {
		return dama.modelNames;
	}

	public static String[] getModelCodes(DeviceMatchingActivity dama) {
		return dama.modelCodes;
	}

	

	public static String setSelectedBrand(DeviceMatchingActivity dama, String name) {
		dama.selectedBrand = name;
		return name;
	}
	public static String setSelectedBrandIndex(DeviceMatchingActivity dama, String name) {
		dama.selectedBrandIndex = name;
		return name;
	}

	public static String setSelectedModel(DeviceMatchingActivity dama, String name) {
		dama.selectedModel = name;
		return name;
	}
	public static String setSelectedModelId(DeviceMatchingActivity dama, String name) {
		dama.selectedModelId = name;
		return name;
	}
	
	public static void clearSelectionOf(DeviceMatchingActivity dama) {
		dama.clearSelection();
	}
}
