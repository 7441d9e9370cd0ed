/*
 * Settings screen with a switch for hardware decoding and a line showing the points balance. The
 * switch starts from Global.HardwareDecoder; each change updates that flag and saves it as "1" or
 * "0". The balance text is rebuilt from Global each time the fragment resumes or is shown again,
 * so a change made elsewhere appears on the next return.
 */
package com.jalsalio.player.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalsalio.player.R;
import com.jalsalio.player.utils.Global;
import com.jalsalio.player.utils.SharedPreferencesUtils;

/**
 * 设置：硬件解码开关和积分余额
 */
public class SettingFragment extends Fragment {
	private TextView pointView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vLayout = inflater.inflate(R.layout.activity_setting, container, false);
		CompoundButton decoder = vLayout.findViewById(R.id.sw_decoder);
		decoder.setChecked(Global.HardwareDecoder);
		decoder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Global.HardwareDecoder = isChecked;
				// The flag is saved as a string, "1" for on and "0" for off.
				SharedPreferencesUtils.putValue("HardwareDecoder", isChecked ? "1" : "0");
			}
		});
		pointView = vLayout.findViewById(R.id.tv_point);
		return vLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		showPoint();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showPoint();
		}
	}

	private void showPoint() {
		// Label and value are both read from Global at call time, nothing is cached here.
		pointView.setText(Global.pointName + "：" + Global.point);
	}
}
