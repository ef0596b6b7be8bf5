/*
 * Shows one body parameter's explanation (title, text and picture) and, below it, either a
 * segmented scale with a pointer at the measured value or a single button holding the value. The
 * view-binding subclass calls init once the views are found, and init reads the data without a
 * null check, so setData has to run before the view is built. bindRangeView picks the display by
 * whether the range string holds a dash. For a scale it builds one equal-width segment per
 * dash-separated label, then finds the boundary interval holding the value to set the pointer's
 * left margin.
 */
package com.jalbetec.loseweight.ui.weight;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.ParamInterpretation;
import com.jalbetec.loseweight.model.ParamRange;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.orhanobut.logger.Logger;
import com.selrelio.android.device.DensityUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @Description 参数说明
 *
 */
@EFragment(R.layout.fragment_param_interpretation)
public class ParamInterpretationFragment extends BaseFragment {
	@ViewById(R.id.txt_title)
	TextView titleView;
	@ViewById(R.id.img_pic)
	ImageView picImage;
	@ViewById(R.id.txt_des)
	TextView descText;

	@ViewById(R.id.fragment_seg)
	FrameLayout segmentLayout;
	@ViewById(R.id.llayout_container)
	LinearLayout containerLayout;
	@ViewById(R.id.llayout_indicator)
	LinearLayout indicatorLayout;
	@ViewById(R.id.img_indicator)
	ImageView indicatorImage;
	@ViewById(R.id.txt_one)
	Button oneButton;

	/**
	 * Supplies the title, content, picture resource, optional range and measured value.
	 */
	ParamInterpretation interpretation;

	@AfterViews
	public void init() {
		titleView.setText(interpretation.getTitle());
		descText.setText(interpretation.getContent());
		picImage.setImageResource(interpretation.getResId());
		bindRangeView();
	}

	private void bindRangeView() {
		ParamRange range = interpretation.getRange();
		// With no range only the title, text and picture are set; the scale and button are left as
		// the layout has them.
		if (range != null) {
			// A dash means the range lists boundaries such as "18.5-24-28"; the content string is
			// split the same way into segment labels.
			if (range.getRange().contains("-")) {
				// 有范围的才显示
				String[] rangeString = range.getRange().split("-");
				segmentLayout.setVisibility(View.VISIBLE);
				oneButton.setVisibility(View.GONE);
				String[] contents = range.getContent().split("-");
				Logger.d(interpretation.getTitle() + "\n" + range.getContent() + "\n" + range.getRange() + "\n"
						+ interpretation.getValue());
				// 划分个数
				int[] images;
				// Counts of 2, 4, 5 and 6 labels get their own image sets; every other count falls
				// back to three images.
				if (contents.length == 2) {
					images = new int[] { R.mipmap.img_progress_left, R.mipmap.img_progress_center };
				} else if (contents.length == 4) {
					images = new int[] { R.mipmap.img_progress_left, R.mipmap.img_progress_center,
							R.mipmap.img_progress_right_one, R.mipmap.img_progress_right };
				} else if (contents.length == 5) {
					images = new int[] { R.mipmap.img_progress_left, R.mipmap.img_progress_center,
							R.mipmap.img_progress_right_one, R.mipmap.img_progress_right_two,
							R.mipmap.img_progress_right };
				} else if (contents.length == 6) {
					images = new int[] { R.mipmap.img_progress_left, R.mipmap.img_progress_left_one,
							R.mipmap.img_progress_center, R.mipmap.img_progress_right_one,
							R.mipmap.img_progress_right_two, R.mipmap.img_progress_right };
				} else {
					images = new int[] { R.mipmap.img_progress_left, R.mipmap.img_progress_center,
							R.mipmap.img_progress_right };
				}
				for (int i = 0; i < contents.length; i++) {
					View itemView = inflater.inflate(R.layout.item_param_des_progress, null);
					// Width 0 with weight 1 shares the container evenly among the segments.
					LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
					itemView.setLayoutParams(lp);
					ImageView picImage = (ImageView) itemView.findViewById(R.id.img_pic);
					TextView content = (TextView) itemView.findViewById(R.id.txt_content);
					// 填充文字
					content.setText(contents[i]);
					// Guards the fallback set: with seven or more labels only the first three
					// segments get an image.
					if (i < images.length) {
						picImage.setBackgroundResource(images[i]);
					}
					containerLayout.addView(itemView);
				}
				float value = interpretation.getValue();
				//在第几个
				int pos = -2;			//-1开始之前 0~个数-2 在区间内 个数 结束之后
				// Below the first boundary gives -1, at or above the last gives the boundary
				// count, otherwise the first i with boundary[i] <= value <= boundary[i+1]. For
				// boundaries 18.5, 24, 28 and value 22, i=0 matches and pos is 0. If nothing
				// matches, pos stays -2 and the margin below stays 0.
				for (int i = 0; i < rangeString.length; i++) {
					if(value<Float.parseFloat(rangeString[0])){
						pos = -1;
						break;
					}
					if(value>=Float.parseFloat(rangeString[rangeString.length - 1])){
						pos = rangeString.length;
						break;
					}
					if(i + 1<= rangeString.length - 1 && value>=Float.parseFloat(rangeString[i])&&value<=Float.parseFloat(rangeString[i + 1])){
						pos = i;
						break;
					}
				}
				
				Logger.d("pos="+pos);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Width of one segment: the screen width less 60dp, divided by the label count.
				double perWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 20 * 3)) / contents.length;
				// TODO 自动匹配中心点 
				// 在前面，处于n、0
				if (pos == -1) {
					// Scales the value from 0 into the first segment; value 9.25 against a first
					// boundary of 18.5 puts the pointer half a segment in.
					lp.leftMargin = (int) (perWidth * value / Float.parseFloat(rangeString[0]));
				} else if (pos == rangeString.length) {// 在后面，处于100、max
					// Places the pointer 20 pixels past the start of segment pos.
					lp.leftMargin = (int) (perWidth * pos + 20);
				} else {
					//在中间
					if(pos>=0&& pos+1<= rangeString.length - 1){
						float max = Float.parseFloat(rangeString[pos + 1]);
						float min = Float.parseFloat(rangeString[pos]);
						Logger.d("high="+max+" low="+min+"  value="+value+"  perWidth="+perWidth);
						// Skips the first segment, which holds values below the first boundary,
						// then adds the fraction through the interval; with boundaries 18.5 and 24
						// and value 22 that is one segment plus 3.5/5.5 of one, about 1.64
						// segments.
						lp.leftMargin = (int) (perWidth * (pos + 1)
								+ perWidth * (value - min) / (max - min));
					}
				}
				indicatorImage.setLayoutParams(lp);
				// INVISIBLE rather than GONE hides the pointer for a zero value while keeping its
				// space in the layout.
				indicatorImage.setVisibility(value==0?View.INVISIBLE:View.VISIBLE);
			} else {
				// 单独显示
				segmentLayout.setVisibility(View.GONE);
				oneButton.setVisibility(View.VISIBLE);
				float value = interpretation.getValue();
				// The label text is matched against string resources to pick a suffix: calories
				// with the value truncated to int for BMR, the current weight unit for fat and
				// lean weight, a bare int otherwise. A zero value shows the label alone.
				if(context.getString(R.string.your_bmr).equals(range.getContent())){
					oneButton.setText(range.getContent()+(value==0?"":(int)value+context.getString(R.string.calorie)));
				}else if(context.getString(R.string.your_fat_weight).equals(range.getContent())){
					oneButton.setText(range.getContent()+(value==0?"":value+WeightManager.the().getUnitString(context, MApp.unitType)));
				}else if(context.getString(R.string.your_no_fat_weight).equals(range.getContent())){
					oneButton.setText(range.getContent()+(value==0?"":value+WeightManager.the().getUnitString(context, MApp.unitType)));
				}else{
					oneButton.setText(range.getContent()+(value==0?"":(int)value));
				}
			}
		}
	}

	/**
	 * Only stores the data; the views change when init next runs.
	 */
	public void setData(ParamInterpretation interpretation) {
		this.interpretation = interpretation;
	}

}
