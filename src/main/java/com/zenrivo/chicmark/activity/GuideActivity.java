/*
 * Shows a three-page swipe intro the first time the app opens, and on later launches forwards
 * straight to MainActivity. onCreate reads the shown flag from AppPreferences. On first run it
 * saves the flag, binds the pager, the dot indicators and the buttons, and each page selection
 * redraws the dots and toggles the enter button. The close button, the enter button and the Back
 * key all leave through goToMain, which finishes this activity so the intro is not returned to.
 */
package com.zenrivo.chicmark.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivo.chicmark.IApplication;
import com.zenrivo.chicmark.R;
import com.zenrivo.chicmark.AppPreferences;
import com.zenrivo.chicmark.UiUtils;
import com.zenrivo.chicmark.GuidePagerAdapter;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private ViewPager viewPager;
	private GuidePagerAdapter adapter;
    private ImageView pointImage1, pointImage2, pointImage3;
    private Button closeButton, enterButton;
    private LinearLayout pointLayout;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        IApplication.instance.addActivity(this);
		setContentView(R.layout.activity_guide);
		context = this;
		
		// Once the flag is set, the intro is skipped without a transition animation, though the
		// layout is still inflated before finishing.
		if(AppPreferences.getInstance().isGuideShown()){
			goToMainWithoutAnim();
		}else{
			// The flag is saved before the pages are shown, so leaving the intro early still
			// counts as having seen it.
			AppPreferences.getInstance().setGuideShown(true);
			bindViews();
			setupPager();
		}
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("guideAct");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("guideAct");
        MobclickAgent.onResume(this);
    }
    
	@Override
	protected void onDestroy() {
		IApplication.instance.removeActivity(this);
		super.onDestroy();
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		pointImage1 = (ImageView)findViewById(R.id.img_point_1);
		pointImage2 = (ImageView)findViewById(R.id.img_point_2);
		pointImage3 = (ImageView)findViewById(R.id.img_point_3);
		closeButton = (Button)findViewById(R.id.btn_close);
		enterButton = (Button)findViewById(R.id.btn_enter);
		pointLayout = (LinearLayout)findViewById(R.id.ll_point);
	}

	private void setupPager() {
        closeButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
		
		adapter = new GuidePagerAdapter(context);
		viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int postion) {
				updatePointIndicator(postion);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			@Override
			public void onPageScrollStateChanged(int arg0) { }

        });
        // The pager's listener is not called for the page shown at start, so the first dot is
        // highlighted by hand here.
        updatePointIndicator(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
		case R.id.btn_enter:
			goToMain();
			break;

		}
	}
    
    /**
     * Resets all three dots to the plain drawable, then marks the one for activePosition. On the
     * last page (2) the dot row is hidden and the enter button appears with an animation. Any
     * position outside 0 to 2 leaves every dot plain and the visibility unchanged.
     */
    private void updatePointIndicator(int activePosition){
		pointImage1.setImageResource(R.drawable.guide_point);
		pointImage2.setImageResource(R.drawable.guide_point);
		pointImage3.setImageResource(R.drawable.guide_point);
    	
		switch (activePosition) {
		case 0:
			pointLayout.setVisibility(View.VISIBLE);
			enterButton.setVisibility(View.GONE);
			pointImage1.setImageResource(R.drawable.guide_point_click);
			break;
		case 1:
			pointLayout.setVisibility(View.VISIBLE);
			enterButton.setVisibility(View.GONE);
			pointImage2.setImageResource(R.drawable.guide_point_click);
			break;
		case 2:
			pointLayout.setVisibility(View.GONE);
			enterButton.setVisibility(View.VISIBLE);
			UiUtils.animateButton(enterButton);
			pointImage3.setImageResource(R.drawable.guide_point_click);
			break;
		}
    }
    
    private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP removes any activities above an existing MainActivity in the
		// task and hands it this intent instead of creating a second instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.main_fade_in, R.anim.main_fade_out);
		finish();
    }
    
    private void goToMainWithoutAnim(){
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Back on key down leads to the main screen rather than just closing the intro, and
        // returning true stops the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
        	goToMain();
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
}
