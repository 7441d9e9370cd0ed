/*
 * Main screen with four bottom tabs, each of which shows its own fragment inside R.id.content.
 * onCreate first recovers any fragments the FragmentManager restored under the tags "local",
 * "online", "hot" and "setting". It then calls init to bind views, listeners, preferences and
 * folders, calls initAds, and selects tab 1. setTabSelection depends on init having run, since it
 * restyles the bound views and then hides every known fragment before showing or lazily adding the
 * chosen one. BACK is intercepted to ask for confirmation, and initAds keeps Global.point in step
 * with the offers SDK's points callbacks.
 */
package com.jalsalio.player.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.PointsUpdateListener;
import com.jalsalio.player.R;
import com.jalsalio.player.utils.Global;
import com.jalsalio.player.utils.MyTools;
import com.jalsalio.player.utils.SharedPreferencesUtils;
import com.jalsalio.player.utils.activityManagers;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class MainActivity extends Activity {

	
	
	/**
	 * Set to this in onCreate before init and initAds, which pass it to SharedPreferencesUtils and
	 * OffersManager.
	 */
	private Context mContext;

	// 定义FragmentManager对象
	private FragmentManager fragmentManager;

	// 定义一个布局
	private LinearLayout main_tab_1;
	private LinearLayout main_tab_2;
	private LinearLayout main_tab_3;
	private LinearLayout main_tab_4;

	// 定义图片
	private ImageView img_tab_1;
	private ImageView img_tab_2;
	private ImageView img_tab_3;
	private ImageView img_tab_4;

	// 定义文本
	private TextView text_tab_1;
	private TextView text_tab_2;
	private TextView text_tab_3;
	private TextView text_tab_4;
	// 定义布局
	private RelativeLayout main_layout_1;
	private RelativeLayout main_layout_2;
	private RelativeLayout main_layout_3;
	private RelativeLayout main_layout_4;
	// Fragment对象
	private LocalFragment localFragment;
	/**
	 * Each fragment field stays null until its tab is first selected or the manager restores it;
	 * setTabSelection and hideFragments both branch on that null.
	 */
	private OnlineFragment onlineFragment;
	private HotFragment hotFragment;
	private SettingFragment settingFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		mContext = this;
		fragmentManager = getFragmentManager();
		// After a rotation or restore the fragment manager has already put back the tabs' fragments.
		localFragment = (LocalFragment) fragmentManager.findFragmentByTag("local");
		onlineFragment = (OnlineFragment) fragmentManager.findFragmentByTag("online");
		hotFragment = (HotFragment) fragmentManager.findFragmentByTag("hot");
		settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("setting");
		// Registered with the activityManagers singleton, whose exit() is what the exit dialog's
		// confirm button calls.
		activityManagers.getInstance().addActivity(this);
		init();
		initAds();
		// Must follow init, because setTabSelection dereferences the view fields that init
		// assigns. After a restore, localFragment is already non-null, so it is shown rather than
		// added a second time.
		setTabSelection(1);
		
		MobclickAgent.updateOnlineConfig(this);
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		UmengUpdateAgent.update(this);
		
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so each visible period of this activity is
		// reported.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows BACK so the default handling does not finish the activity. The
		// BACK press is normally already consumed in dispatchKeyEvent before it gets here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of BACK opens the dialog; the matching ACTION_UP and every other
		// key go to super.dispatchKeyEvent.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
			.setTitleText("是否退出程序？")
			.setConfirmText("残忍退出")
			.setCancelText("再看一会")
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			        @Override
			        public void onClick(SweetAlertDialog sDialog) {
			            sDialog.dismiss();
			            // Dismiss first, then hand shutdown to activityManagers rather than
			            // calling finish() on this activity alone.
			            activityManagers.getInstance().exit();
			        
			        }
			        
			    })
			.showCancelButton(true)
			.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			    @Override
			    public void onClick(SweetAlertDialog sDialog) {
		sDialog.dismiss();
			      
			    }
			})
			.show();
		} else {
			return super.dispatchKeyEvent(event);
		}
		// Reached only after the dialog was shown, marking the BACK press as consumed.
		return true;
	}

	/**
	 * Fragments are hidden, not removed, so a tab keeps its view and state when the user switches
	 * back to it. Null ones have never been added and are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (localFragment != null) {
			transaction.hide(localFragment);
		}
		if (onlineFragment != null) {
			transaction.hide(onlineFragment);
		}
		if (hotFragment != null) {
			transaction.hide(hotFragment);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
		
	}

	/**
	 * Puts all four tabs in the unselected look: base icon, no background and grey text.
	 * setTabSelection then highlights the one chosen.
	 */
	private void clearSelection() {
		img_tab_1.setImageResource(R.drawable.label_1);
		img_tab_2.setImageResource(R.drawable.label_2);
		img_tab_3.setImageResource(R.drawable.label_3);
		img_tab_4.setImageResource(R.drawable.label_4);
		main_layout_1.setBackgroundResource(0);
		main_layout_2.setBackgroundResource(0);
		main_layout_3.setBackgroundResource(0);
		main_layout_4.setBackgroundResource(0);
		text_tab_1.setTextColor(getResources().getColor(R.color.grey));
		text_tab_2.setTextColor(getResources().getColor(R.color.grey));
		text_tab_3.setTextColor(getResources().getColor(R.color.grey));
		text_tab_4.setTextColor(getResources().getColor(R.color.grey));
	}

	/**
	 * Valid indices are 1 to 4. For example, the first call with 2 clears the styling, hides the
	 * local fragment, and adds a new OnlineFragment tagged "online"; later calls with 2 just show
	 * it. Any other index still commits, leaving every tab grey and every fragment hidden.
	 */
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 1:
			
			img_tab_1.setImageResource(R.drawable.label_one_one);
			main_layout_1.setBackgroundResource(R.drawable.labelbg);
			text_tab_1.setTextColor(getResources().getColor(R.color.red));
			
			if (localFragment == null) {
				localFragment = new LocalFragment();
				// These tag strings must match the ones looked up in onCreate, or restored
				// fragments would be duplicated.
				transaction.add(R.id.content, localFragment, "local");
			} else {
				transaction.show(localFragment);
			}
			break;
		case 2:

			img_tab_2.setImageResource(R.drawable.label_two_one);
			main_layout_2.setBackgroundResource(R.drawable.labelbg);
			text_tab_2.setTextColor(getResources().getColor(R.color.red));

			if (onlineFragment == null) {
				onlineFragment = new OnlineFragment();
				transaction.add(R.id.content, onlineFragment, "online");
			} else {
				transaction.show(onlineFragment);
			}
			break;
		case 3:

			img_tab_3.setImageResource(R.drawable.label_three_one);
			main_layout_3.setBackgroundResource(R.drawable.labelbg);
			text_tab_3.setTextColor(getResources().getColor(R.color.red));

			if (hotFragment == null) {
				hotFragment = new HotFragment();
				transaction.add(R.id.content, hotFragment, "hot");
			} else {
				transaction.show(hotFragment);
			}
			break;
		case 4:

			img_tab_4.setImageResource(R.drawable.label_four_one);
			main_layout_4.setBackgroundResource(R.drawable.labelbg);
			text_tab_4.setTextColor(getResources().getColor(R.color.red));

			if (settingFragment == null) {
				settingFragment = new SettingFragment();
				transaction.add(R.id.content, settingFragment, "setting");
			} else {
				transaction.show(settingFragment);
			}
			break;
		default:
			break;
		}
		// Unlike commit(), this does not throw if called after state has been saved, but the
		// change may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Must run after setContentView, because findViewById returns null before the layout is
	 * inflated.
	 */
	protected void init() {
		main_tab_1 = findViewById(R.id.main_tab_1);
		main_tab_2 = findViewById(R.id.main_tab_2);
		main_tab_3 = findViewById(R.id.main_tab_3);
		main_tab_4 = findViewById(R.id.main_tab_4);
		img_tab_1 = findViewById(R.id.img_tab_1);
		img_tab_2 = findViewById(R.id.img_tab_2);
		img_tab_3 = findViewById(R.id.img_tab_3);
		img_tab_4 = findViewById(R.id.img_tab_4);
		text_tab_1 = findViewById(R.id.tab_1_text);
		text_tab_2 = findViewById(R.id.img_2_text);
		text_tab_3 = findViewById(R.id.img_3_text);
		text_tab_4 = findViewById(R.id.img_4_text);
		main_layout_1 = findViewById(R.id.main_layout_1);
		main_layout_2 = findViewById(R.id.main_layout_2);
		main_layout_3 = findViewById(R.id.main_layout_3);
		main_layout_4 = findViewById(R.id.main_layout_4);
		// Presets the tab-1 selected look, which is the same styling that setTabSelection(1)
		// applies right after in onCreate.
		img_tab_1.setImageResource(R.drawable.label_one_one);
		img_tab_2.setImageResource(R.drawable.label_2);
		img_tab_3.setImageResource(R.drawable.label_3);
		img_tab_4.setImageResource(R.drawable.label_4);
		main_layout_1.setBackgroundResource(R.drawable.labelbg);
		main_layout_2.setBackgroundResource(0);
		main_layout_3.setBackgroundResource(0);
		main_layout_4.setBackgroundResource(0);
		text_tab_1.setTextColor(getResources().getColor(R.color.red));
		text_tab_2.setTextColor(getResources().getColor(R.color.grey));
		text_tab_3.setTextColor(getResources().getColor(R.color.grey));
		text_tab_4.setTextColor(getResources().getColor(R.color.grey));
		main_tab_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTabSelection(1);
			}
		});
		main_tab_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setTabSelection(2);
			}
		});
		main_tab_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(3);
			}
		});
		main_tab_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(4);
			}
		});
		// Preferences are read from the "config.ini" store. If HardwareDecoder is missing, "0" is
		// written and Global.HardwareDecoder is left alone. If it is "1", the flag is set true;
		// any other value also leaves the flag unchanged.
		SharedPreferencesUtils.init(mContext, "config.ini");
		String hardwareDecoder = SharedPreferencesUtils
				.getValue("HardwareDecoder");
		if (hardwareDecoder == null) {
			SharedPreferencesUtils.putValue("HardwareDecoder", "0");
		} else {
			if (hardwareDecoder.equals("1")) {
				Global.HardwareDecoder = true;
			}
		}

		// Creates the thumb and vod folders under MyTools.getPath() when they are absent. The
		// result of mkdirs is not checked.
		File file = new File(MyTools.getPath() + "/MacPlayer/thumb/");
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(MyTools.getPath() + "/MacPlayer/vod/");
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	/**
	 * The listener is registered before getPoints is called, so the points result delivered
	 * through it is not missed. Each callback posts its write to Global.point onto the UI thread
	 * with runOnUiThread.
	 */
	protected void initAds() {
				//获取积分示例
				OffersManager.setUserName(mContext, "user name");
				OffersManager.setPointsUpdateListener(mContext,
						new PointsUpdateListener() {
							@Override
							public void onPointsUpdateFailed(String msg) {
								Log.d("", "onPointsUpdateFailed:" + msg);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A failed update resets the balance to 0 instead of
										// keeping the last known value.
										Global.point=0;
									}
								});
								
								
							}

							@Override
							public void onPointsUpdateSuccess(
									final int totalPoints) {
								Log.d("", "onPointsUpdate:" + totalPoints);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Global.point=totalPoints;
									}
								});
							}
						});
			
				Global.pointName= OffersManager.getCurrencyName(mContext);
				// Only requests the balance; the value arrives later through onPointsUpdateSuccess
				// or onPointsUpdateFailed above.
				OffersManager.getPoints(mContext);
								
			
				
	}
}
