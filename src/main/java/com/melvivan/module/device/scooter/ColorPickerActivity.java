/*
 * Screen for editing the light colours of one lighting mode, which is chosen by the "index" extra
 * given to launch. initView picks a one-, two- or multi-colour swatch layout for the mode, loads
 * that mode's hex strings from the manager's ScooterData, paints the swatches and selects the
 * first one. Tapping a swatch selects it and seeds the picker with its colour. Dragging repaints
 * the selected swatch live. Releasing stores the new hex into colorHexValues and, when connected,
 * writes the joined values for the mode to the device. colorHexValues and selectedColorIndex are
 * the state these steps share.
 */
package com.melvivan.module.device.scooter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.model.ScooterData;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.colorpicker.ColorPickerLayout;

import unnamed.AndroidUtils;
import com.melvivan.widget.colorpicker.ColorPickerListener;
import com.melvivan.utils.ToastUtils;

/**
 * @desc 灯光颜色选择界面
 */
public class ColorPickerActivity extends BaseActivity {
    private ColorPickerLayout colorPickerLayout;
    private ImageView colorSwatch1, colorSwatch2, colorSwatch3,
            colorSwatch4, colorSwatch5, colorSwatch6, colorSwatch7,
            colorSwatch8;
    /**
     * Hex strings without a leading '#'. This is the array returned by getModeColorValues, not a
     * copy, so onMoveUp's writes also change the array held by the ScooterData.
     */
    private String[] colorHexValues;
    /**
     * The lighting mode from the intent; getModeColorValues maps 0 to 7 onto colour arrays.
     */
    private int selectedIndex;
    /**
     * The swatch being edited, 0 to 7. It stays -1 until selectColorIndex(0) runs at the end of
     * initView.
     */
    private int selectedColorIndex = -1;
    private String[] modeValues;

    /**
     * The index must fall inside the scooter_lights_val array, because initView indexes that array
     * with it directly.
     */
    public static void launch(Context context, int index) {
        Intent intent = new Intent(context, ColorPickerActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_color_picker;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public String getPageName0() {
        return "lamp_color_picker_page";
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        // When the extra is missing, mode 0 is used.
        selectedIndex = intent.getIntExtra("index", 0);

        modeValues = getResources().getStringArray(R.array.scooter_lights_val);

        setToolbarTitle(getString(R.string.color_settings));
        setToolbarBackIcon(R.drawable.left_back_icon);

        TextView lightModeTv = customFindViewById(R.id.act_color_picker_lights_mode_tv);
        lightModeTv.setText(modeValues[selectedIndex]);

        // 动态加载颜色选择布局
        ViewStub stub = findViewById(R.id.select_color_vstb);
        // Modes 0 to 5 get the one-colour layout and mode 7 the multi layout. Mode 6 and any other
        // value get the two-colour layout, which matches countColorsForMode (1, 8 and 2).
        if (selectedIndex >= 0 && selectedIndex <= 5) {
            stub.setLayoutResource(R.layout.one_color_layout);
        } else if (selectedIndex == 7) {
            stub.setLayoutResource(R.layout.multi_color_layout);
        } else {
            stub.setLayoutResource(R.layout.two_color_layout);
        }
        stub.inflate();

        // Only the first swatch is used without a null check. The others are checked because the
        // inflated layout may not contain them.
        colorSwatch1 = customFindViewById(R.id.color_picker_iv);
        colorSwatch1.setOnClickListener(this);
        colorSwatch2 = customFindViewById(R.id.color_picker_2_iv);
        if (colorSwatch2 != null) {
            colorSwatch2.setOnClickListener(this);
        }
        colorSwatch3 = customFindViewById(R.id.color_picker_3_iv);
        if (colorSwatch3 != null) {
            colorSwatch3.setOnClickListener(this);
        }
        colorSwatch4 = customFindViewById(R.id.color_picker_4_iv);
        if (colorSwatch4 != null) {
            colorSwatch4.setOnClickListener(this);
        }

        colorSwatch5 = customFindViewById(R.id.color_picker_5_iv);
        if (colorSwatch5 != null) {
            colorSwatch5.setOnClickListener(this);
        }
        colorSwatch6 = customFindViewById(R.id.color_picker_6_iv);
        if (colorSwatch6 != null) {
            colorSwatch6.setOnClickListener(this);
        }

        colorSwatch7 = customFindViewById(R.id.color_picker_7_iv);
        if (colorSwatch7 != null) {
            colorSwatch7.setOnClickListener(this);
        }
        colorSwatch8 = customFindViewById(R.id.color_picker_8_iv);
        if (colorSwatch8 != null) {
            colorSwatch8.setOnClickListener(this);
        }

        colorPickerLayout = customFindViewById(R.id.color_picker_layout);
        colorPickerLayout.setColorPickerListener(new ColorPickerListener() {
            @Override
            public void onColorChange(int newColor) {
                // Called while dragging; repaints the selected swatch without saving. An index of
                // -1 gives a null swatch, which paintSwatch ignores.
                ImageView selectedImageView = getColorSwatch(selectedColorIndex);
                paintSwatch(newColor, selectedImageView);
            }

            @Override
            public void onMoveUp(int color) {
                // On release, the colour is stored and, if the device is connected, sent.
                String hexColor = colorToHexRgb(color);
                // No swatch is selected yet, or no colours are loaded.
                if (selectedColorIndex == -1 || colorHexValues == null) return;
                colorHexValues[selectedColorIndex] = hexColor;
                if (ScManager.getInstance().isConnected()) {
                    // Sends the mode, its colour count and every entry of colorHexValues joined
                    // together, not only the first count entries. For example, "FF0000" and
                    // "00FF00" with count 2 send "FF000000FF00".
                    ScManager.getInstance().writeColorData(selectedIndex, countColorsForMode(selectedIndex), joinColorHexValues());
                } else {
                    ToastUtils.toast(getString(R.string.device_not_connected), getApplicationContext());
                }
            }
        });

        // Colours are loaded before the first swatch is selected, so refreshPickerColor has a
        // value to seed the picker with.
        loadModeColors(selectedIndex);
        selectColorIndex(0);
    }

    @Override
    public void initData() {
        ScManager.getInstance().getStateData().observe(this, new Observer<ScManager.ScooterStateData>() {
            @Override
            public void onChanged(ScManager.ScooterStateData stateData) {
                if (stateData == null || stateData.state == null) return;
                switch (stateData.state) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AndroidUtils.isDoubleClick()) {
            return;
        }

        // Maps each swatch view id to its index 0 to 7 in the same order as getColorSwatch.
        int id = v.getId();
        if (id == R.id.color_picker_iv) {
            selectColorIndex(0);
        } else if (id == R.id.color_picker_2_iv) {
            selectColorIndex(1);
        } else if (id == R.id.color_picker_3_iv) {
            selectColorIndex(2);
        } else if (id == R.id.color_picker_4_iv) {
            selectColorIndex(3);
        } else if (id == R.id.color_picker_5_iv) {
            selectColorIndex(4);
        } else if (id == R.id.color_picker_6_iv) {
            selectColorIndex(5);
        } else if (id == R.id.color_picker_7_iv) {
            selectColorIndex(6);
        } else if (id == R.id.color_picker_8_iv) {
            selectColorIndex(7);
        }
    }

    /**
     * Any other index returns null, which leaves colorHexValues null so that refreshPickerColor
     * and onMoveUp do nothing.
     */
    private String[] getModeColorValues(ScooterData scooter, int index) {
        switch (index) {
            case 0:
                return scooter.monochrome_breath;
            case 1:
                return scooter.monochrome_ripe;
            case 2:
                return scooter.monochrome_meteor;
            case 3:
                return scooter.monochrome_flow;
            case 4:
                return scooter.two_breath;
            case 5:
                return scooter.two_flow;
            case 6:
                return scooter.colorful_breath;
            case 7:
                return scooter.colorful_flow;
            default:
                return null;
        }
    }

    private void refreshPickerColor() {
        if (colorHexValues != null) {
            // Requires colorHexValues to have an entry at selectedColorIndex.
            int color = parseHexColor(colorHexValues[selectedColorIndex]);
            colorPickerLayout.setInitColor(color);
        }
    }

    private void loadModeColors(int index) {
        ScooterData scooter = ScManager.getInstance().getScooter();
        if (scooter == null) return;
        colorHexValues = getModeColorValues(scooter, index);
        if (colorHexValues == null) return;
        // Paints only the first count swatches and skips any the layout lacks.
        int count = countColorsForMode(index);
        for (int i = 0; i < count; i++) {
            ImageView swatch = getColorSwatch(i);
            if (swatch == null) continue;
            paintSwatch(parseHexColor(colorHexValues[i]), swatch);
        }
    }

    /**
     * Mode 6 gives 2 colours and mode 7 gives 8; every other mode, including 4 and 5, gives 1.
     */
    private int countColorsForMode(int index) {
        if (index == 6) {
            return 2;
        }
        if (index == 7) {
            return 8;
        }
        return 1;
    }

    private String joinColorHexValues() {
        StringBuilder builder = new StringBuilder();
        for (String value : colorHexValues) {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Drops alpha; for example 0xFF10A0FF gives red 0x10, green 0xA0 and blue 0xFF, which becomes
     * "10A0FF".
     */
    private String colorToHexRgb(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return formatHexByte(red) + formatHexByte(green) + formatHexByte(blue);
    }

    /**
     * Pads to two uppercase hex digits: 5 becomes "05" and 171 becomes "AB".
     */
    private String formatHexByte(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        return hex.length() < 2 ? "0" + hex : hex;
    }

    private int parseHexColor(String hex) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return Color.parseColor("#" + hex);
    }

    /**
     * On the first call selectedColorIndex is -1, so the swatch to clear is null and nothing is
     * cleared. The selection marker is the image and the colour is the background, so moving the
     * marker leaves the colours untouched.
     */
    private void selectColorIndex(int index) {
        if (selectedColorIndex != index) {
            clearSwatch(getColorSwatch(selectedColorIndex));
        }
        selectedColorIndex = index;
        refreshPickerColor();
        ImageView swatch = getColorSwatch(index);
        if (swatch != null) {
            swatch.setImageResource(R.drawable.sc_color_picker);
        }
    }

    private ImageView getColorSwatch(int index) {
        switch (index) {
            case 0:
                return colorSwatch1;
            case 1:
                return colorSwatch2;
            case 2:
                return colorSwatch3;
            case 3:
                return colorSwatch4;
            case 4:
                return colorSwatch5;
            case 5:
                return colorSwatch6;
            case 6:
                return colorSwatch7;
            case 7:
                return colorSwatch8;
            default:
                return null;
        }
    }

    private void clearSwatch(ImageView swatch) {
        if (swatch != null) {
            swatch.setImageDrawable(null);
        }
    }

    /**
     * Draws the colour as an oval background; the SRC filter replaces the shape's fill with the
     * colour. The foreground image is left free for the selection marker.
     */
    private void paintSwatch(int color, ImageView swatch) {
        if (swatch == null) return;
        OvalShape oval = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(oval);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC);
        swatch.setBackground(drawable);
    }
}
