/*
 * Switches the statistics grid between the all and mine arrays on each tap, flipping the button's
 * selected flag to track which one is shown.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

import org.json.JSONArray;

class StatisticsToggleListener implements View.OnClickListener {
	final StatisticsPanel host;

	StatisticsToggleListener(StatisticsPanel host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		try {
			JSONArray allOrMine;

			if (host.toggleButton.isSelected()) {
				host.toggleButton.setSelected(false);
				allOrMine = host.data.getJSONArray("myStatistics");
			} else {
				host.toggleButton.setSelected(true);
				allOrMine = host.data.getJSONArray("allStatistics");
			}

			// Cleared in place because the adapter holds this same list, so notifyDataSetChanged
			// redraws it.
			host.statistics.clear();

			for (int i = 0; i < allOrMine.length(); i++) {
				host.statistics.add(allOrMine.getJSONObject(i));
			}

			host.statisticsAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
