package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of data sets.
 * 
 * 
 * @param <T>
 *            The type of the underlying Entry object, must extend Entry.
 */
public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {
	/**
	 * Starts with one default color and black value text, so the color getters have an entry to
	 * return.
	 */
	public BaseDataSet() {
		this.mColors = new ArrayList<Integer>();
		this.mValueColors = new ArrayList<Integer>();

		this.mColors.add(Color.rgb(140, 234, 255));
		this.mValueColors.add(Color.BLACK);
	}

	public BaseDataSet(String label) {
		this();
		this.mLabel = label;
	}

	/**
	 * Field initializers run before the constructor body, so these nulls are replaced by the lists
	 * assigned there.
	 */
	public List<Integer> mColors = null;
	public List<Integer> mValueColors = null;
	/**
	 * label string that describes the DataSet
	 */
	public String mLabel = "DataSet";
	public YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
	public boolean mHighlightEnabled = true;
	public Typeface mTypeface;

	@Override
	public Typeface getTypeface() { return mTypeface; }

	public transient ValueFormatterFunc mValueFormatter;

	/**
	 * if true, value highlightning is enabled
	 *
	 * @return
	 */
	@Override
	public boolean isHighlightEnabled() {
		return mHighlightEnabled;
	}

	@Override
	public int getDefaultColor() {
		// Throws IndexOutOfBoundsException when the color list is empty, for example right after
		// resetColors.
		return mColors.get(0);
	}

	@Override
	public int getColor(int index) {
		// Colors repeat in a cycle: with 3 colors, index 4 gets color 1. An empty list throws
		// ArithmeticException from % 0.
		return mColors.get(index % mColors.size());
	}

	@Override
	public List<Integer> getColors() {
		// Returns the live list, so changes to it change this data set.
		return mColors;
	}

	@Override
	public int getValueTextColor(int index) {
		// Value text colors repeat in a cycle the same way and need at least one entry.
		return mValueColors.get(index % mValueColors.size());
	}

	/**
	 * Resets all colors of this DataSet.
	 */
	public void resetColors() {
		// Leaves the list empty. A color must be added before drawing, or the getters throw.
		if (mColors == null) {
			mColors = new ArrayList<Integer>();
		}
		mColors.clear();
	}

	/**
	 * Sets the one and ONLY color that should be used for this DataSet. Resets
	 * all colors (if any were set).
	 *
	 * @param color
	 */
	public void setColor(int color) {
		resetColors();
		mColors.add(color);
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		mAxisDependency = dependency;
	}

	@Override
	public YAxis.AxisDependency getAxisDependency() {
		return mAxisDependency;
	}

	@Override
	public String getLabel() {
		return mLabel;
	}

	public void setValueTextColor(int color) {
		mValueColors.clear();
		mValueColors.add(color);
	}

	public void setValueTextSize(float size) {
		// The size is given in dp and stored in pixels. The field default of 17 is not converted.
		mValueTextSize = AndroidVersionUtils.convertDpToPixel(size);
	}

	/**
	 * set this to true to enable the drawing of values for this DataSet
	 *
	 * @param enabled
	 */
	@Override
	public void setDrawValues(boolean enabled) {
		this.mDrawValues = enabled;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	/** if true, values are drawn */
	public boolean mDrawValues = true;
	/** the text size of the value drawn */
	public float mValueTextSize = 17f;

	/** custom form to be drawn for each entry in the legend */
	public Legend.LegendForm mForm = Legend.LegendForm.DEFAULT;
	/**
	 * the size for forms that are drawn in the legend, NaN for default
	 */
	public float mFormSize = Float.NaN;
	/**
	 * line width for shapes that consist of lines
	 */
	public float mFormLineWidth = Float.NaN;
	/** the dashed-line-effect for shapes that consist of lines */
	public DashPathEffect mFormLineDashEffect = null;

	public boolean mVisible = true;

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public boolean usesDefaultFormatter() {
		return this.mValueFormatter == null;
	}

	@Override
	public void setValueFormatter(ValueFormatterFunc f) {
		// Null is ignored, so this method cannot switch a custom formatter back to the default.
		if (f == null)
			return;
		mValueFormatter = f;
	}

    @Override
    public float getValueTextSize() { return mValueTextSize; }
	@Override
	public ValueFormatterFunc getValueFormatter() {
		// With no custom formatter set, the shared default formatter is returned.
		if (usesDefaultFormatter()) return AndroidVersionUtils.getDefaultValueFormatter();
		return mValueFormatter;
	}

	@Override
	public Legend.LegendForm getForm() {
		return mForm;
	}

	@Override
	public float getFormSize() {
		return mFormSize;
	}

	@Override
	public float getFormLineWidth() {
		return mFormLineWidth;
	}

	@Override
	public DashPathEffect getFormLineDashPathEffect() {
		return mFormLineDashEffect;
	}

}
