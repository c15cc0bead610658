/*
 * Implements a two-pane filter picker: the left ListView lists the first shownMenuCount entries of
 * mMenuList, plus an optional add-filter row, and the right pane shows either the current menu's
 * options or a range bar with a magnitude picker. Each selection also appears as a chip in
 * ll_show_item, and the chip's tag ties it back to its menu: "menuIndex_optionIndex" for options,
 * "menuIndex_range" for ranges, or a plain title for untyped special items. tempMenuList holds a
 * snapshot from setTempMenuList that returnBack and setMenuList copy back into the live menus.
 * setResult reports the selected values per menuKey to the OnSubMenuClickListener. Menus whose
 * linkName names another menu's key get their options rebuilt by updateSubMenu from mapArray and
 * mapValueArray. setLayout, setImgbtn_delete_all_item and showMenu, which creates both adapters,
 * must run before chips are added or selections change.
 */
package com.obnefen.zhcrm.widget.filtrate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.anim.AnimUtils;
import com.obnefen.zhcrm.widget.rangebar.RangeBar;
import com.obnefen.zhcrm.widget.rangebar.SelectRangeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutilMenuView extends LinearLayout {

	/**
	 * Value of Menu.filedType and SpecialFiltrate.type that marks a range condition; it is also
	 * the second half of a range chip's tag.
	 */
	public static final String RANGE = "range";
	private ButtonClickListener buttonListener;
	/**
	 * Maps an option value of the menu whose key equals linkName to the option titles of the menus
	 * linked to it; mapValueArray gives the matching values. Only updateSubMenu reads them.
	 */
	private Map<String, List<String>> mapArray;
	private Map<String, List<String>> mapValueArray;
	private OnSubMenuClickListener mSubMenuClickListener;
	/**
	 * Per-menu option-row layout ids, indexed by menu index; an entry of zero or less falls back
	 * to defaultSubMenuLayoutId.
	 */
	ArrayList<Integer> subMenuLayoutList = null; // 二级菜单布局
	BaseAdapter menuAdapter, subMenuAdapter;
	/**
	 * currentMenuIndex is the index in mMenuList of the highlighted left row, and it decides whose
	 * options the right pane shows.
	 */
	int menuLayoutId = -1, defaultSubMenuLayoutId = -1, currentMenuIndex = 0;
	/**
	 * tempMenuList is a snapshot parallel to mMenuList; returnBack and setMenuList read both lists
	 * with the same index, so they must keep the same length and order.
	 */
	public ArrayList<Menu> mMenuList = null, tempMenuList = null;
	/**
	 * Special chips kept apart from the menus; resetMenu marks them cancelled, returnSpectial
	 * restores them and refreshSpecList drops them.
	 */
	public ArrayList<SpecialFiltrate> specList = null;
	/**
	 * menuKey of the menu whose selection drives linked menus; changing its options triggers
	 * updateSubMenu.
	 */
	public String linkName;

	public ArrayList<Menu> getMenuList() {
		return mMenuList;
	}

	ListView lv_right;
	private ListView lv_left;
	/**
	 * Holds the chips; its parent must be a HorizontalScrollView because smoothToRight casts it.
	 */
	LinearLayout ll_show_item;
	private ImageButton imgbtn_delete_all_item;

	TextButtonListener mTextButtonListener;// 重置，确认按钮监听
	OnAddFilterClickListener mAddFilterListener;// “添加过滤项”监听器
	OnAddSubMenuClickListener mAddSubMenuListener;// 添加二级菜单监听器

	TextView tv_level;

	// 记录已选中的条件
	ArrayList<String> chosenList = new ArrayList<String>();

	boolean isUpdate;

	/**
	 * 从后台返回了新的条件列表后,更新条件列表的内容和样式
	 * 
	 * @param menuList
	 */
	public void setMenuListAndShow(ArrayList<Menu> menuList,
			int shownMenuCount) {
		// Rebuilds the snapshot for a new list: each new menu takes the old snapshot's range
		// settings when a range entry has the same menuKey, or the old option status when the
		// titles match, and otherwise starts empty. Chips are then retagged to the new indexes,
		// menus that went from shown to hidden lose their selections, and the new list replaces
		// mMenuList before results are reported and the panes refresh.
		ArrayList<Menu> tempList = new ArrayList<Menu>();
		// 更新条件列表和已选的条件
		for (int i = 0; i < menuList.size(); i++) {
			Menu newMenu = menuList.get(i);
			Menu temp = new Menu();
			// Only the first matching old entry is used; a range entry matches on menuKey, any
			// other on the menu title.
			for (int j = 0; j < tempMenuList.size(); j++) {
				Menu oldMenu = tempMenuList.get(j);
				if (RANGE.equals(oldMenu.filedType)
						&& oldMenu.menuKey.equals(newMenu.menuKey)) {
					temp.max = oldMenu.max;
					temp.min = oldMenu.min;
					temp.maxIndex = oldMenu.maxIndex;
					temp.minIndex = oldMenu.minIndex;
					temp.subPosition = oldMenu.subPosition;
					temp.filedType = RANGE;
					break;
				} else if (oldMenu.menu.equals(newMenu.menu)) {
					temp.subMenuStatus = oldMenu.subMenuStatus;
					break;
				}
			}

			temp.linkName = newMenu.linkName;
			temp.menu = newMenu.menu;
			temp.menuKey = newMenu.menuKey;
			temp.subMenuArray = newMenu.subMenuArray;
			temp.subMenuValueArray = newMenu.subMenuValueArray;
			temp.hasDefaultAll = newMenu.hasDefaultAll;
			tempList.add(temp);

		}

		// From here tempMenuList lines up with menuList by index, which the hiding loop below
		// depends on.
		tempMenuList = tempList;

		// 设置新条件列表的index
		for (int i = 0; i < menuList.size(); i++) {
			menuList.get(i).index = i;
		}

		// 更新已显示的条件项的tag，通过比较menuKey
		for (int i = 0; i < ll_show_item.getChildCount(); i++) {
			View v = ll_show_item.getChildAt(i);
			String tag = v.getTag().toString();
			String[] tenpList = tag.split("_");

			if (tenpList.length > 1) {// 只处理带下标的tag
				int menuIndex = Integer.parseInt(tenpList[0]);
				Menu menu = mMenuList.get(menuIndex);
				for (int j = 0; j < tempList.size(); j++) {
					Menu temp = tempList.get(j);
					if (menu.menuKey.equals(temp.menuKey)) {
						v.setTag(j + "_" + tenpList[1]);
						Logger.debug("ltf", "ivtag=" + v.getTag().toString());
						break;
					}
				}
			}
		}

		// 由显示变为隐藏的条件，清除其区间或选项
		for (int i = 0; i < mMenuList.size(); i++) {
			Menu menu = mMenuList.get(i);
			for (int j = 0; j < menuList.size(); j++) {
				Menu temp = menuList.get(j);
				Menu tempTemp = tempMenuList.get(j);
				if (menu.menuKey.equals(temp.menuKey) && menu.isShow
						&& !temp.isShow) {
					// 如果当前选中的条件被隐藏，回到第一个条件
					if (i == currentMenuIndex && !temp.isShow
							&& shownMenuCount > 0) {
						currentMenuIndex = 0;
						// performItemClick runs MenuOnItemClick for row zero, so the right pane
						// switches to the first menu.
						this.lv_left.performItemClick(lv_left, 0, 0);
					}
					// A hidden range menu returns to the full span, min 0 and max -1 for no upper
					// limit, and its chip and mark are removed.
					if (RANGE.equals(tempTemp.filedType)) {
						String tag = j + "_" + RANGE;
						tempTemp.min = 0;
						tempTemp.minIndex = 0;
						tempTemp.max = -1;
						tempTemp.maxIndex = rangeList.size() - 1;
						removeTipItem(tag);
						setChosenImageGone(tempTemp.menu, true);
						break;
					}

					// Every option except the 不限 slot is cleared in both the snapshot and the new
					// menu and its chip removed, while the 不限 slot is selected; the new menu needs
					// a status array at least as long as the snapshot's.
					if (tempTemp.subMenuStatus != null) {
						for (int k = 0; k < tempTemp.subMenuStatus.length; k++) {
							if (!(temp.hasDefaultAll && k == 0)) {
								if (k < tempTemp.subMenuStatus.length) {
									tempTemp.subMenuStatus[k] = false;
								}
								temp.subMenuStatus[k] = false;
								checkChosenImage(temp);
								removeTipItem(j + "_" + k);
							} else {
								// 如果有不限,则选中
								temp.subMenuStatus[0] = true;
							}
						}
						break;
					}
				}
			}
		}
		// Set before showMenu so both adapters size their rows from the new count.
		this.shownMenuCount = shownMenuCount;
		this.mMenuList = menuList;
		setResult();

		showMenu();
	}

	/**
	 * 添加一个筛选条件，并为其已选中的二级条目添加提示
	 * 
	 * @param menu
	 */
	public void addMenu(Menu menu) {
		// The menu's index is its position at insertion, which chip tags and left rows rely on;
		// each preselected option other than the 不限 slot gets a chip.
		if (menu != null) {
			if (mMenuList == null) {
				mMenuList = new ArrayList<Menu>();
			}
			int index = menu.index = mMenuList.size();
			mMenuList.add(menu);
			// shownMenuCount counts only menus with isShow set; the left list shows that many
			// rows from the start of mMenuList.
			if (menu.isShow) {
				shownMenuCount++;
			}
			if (menu.subMenuStatus != null) {
				boolean[] status = menu.subMenuStatus;
				for (int i = 0; i < status.length; i++) {
					if ((!menu.hasDefaultAll || i != 0) && status[i]) {
						addTipItem(menu.menu, menu.subMenuArray[i], index + "_" + i);
					}
				}
			}
		}
	}

	/**
	 * 通过menukey来实现二级标签的增删改操作。
	 * 
	 * @param menuKey
	 * @param subTitles
	 *            二级菜单列表
	 * @param subValues
	 *            二级菜单的值列表
	 * @param isSelected
	 *            没有旧选中状态时的默认选中状态
	 */
	public void addMenuItemWithMenuKey(String menuKey, String[] subTitles,
			String subValues[], boolean isSelected) {
		// Only the first menu with this key changes; a null or empty key, or one no menu has,
		// leaves everything as is. Old chips are removed by old option index before new ones are
		// added under the new indexes.
		if (!TextUtils.isEmpty(menuKey)) {
			Menu temp = null;
			int index = 0;
			Menu tempTemp = null;
			for (int i = 0; i < mMenuList.size(); i++) {
				if (menuKey.equals(mMenuList.get(i).menuKey)) {
					temp = mMenuList.get(i);
					if (tempMenuList != null) {
						tempTemp = tempMenuList.get(i);
					}
					index = i;
					break;
				}
			}
			if (temp != null) {

				// 先清除
				if (temp.subMenuValueArray != null) {
					for (int i = 0; i < temp.subMenuValueArray.length; i++) {
						removeTipItem(index + "_" + i);
					}
				}

				boolean[] anew = new boolean[subValues.length];
				boolean[] tempANew = new boolean[subValues.length];
				// An option whose value existed before keeps its old status, any other gets
				// isSelected, and the snapshot copy gets false for new values. Example: old values
				// a,b with status false,true and new values b,c with isSelected false give status
				// true,false and one chip for b at index 0.
				for (int i = 0; i < subValues.length; i++) {
					if (temp.subMenuValueArray != null
							&& temp.subMenuValueArray.length != 0) {
						// 查看之前item有没有选中的，有的话保留选中状态。不然默认false
						for (int j = 0; j < temp.subMenuValueArray.length; j++) {
							if (subValues[i].equals(temp.subMenuValueArray[j])) {
								anew[i] = temp.subMenuStatus[j];
								tempANew[i] = temp.subMenuStatus[j];
								break;
							}
							anew[i] = isSelected;
							tempANew[i] = false;
						}
						if (anew[i]) {
							addTipItem(temp.menu, subTitles[i], index + "_" + i);
						}
					} else {
						anew[i] = isSelected;
						tempANew[i] = false;
						if (isSelected) {
							addTipItem(temp.menu, subTitles[i], index + "_" + i);
						}
					}
				}

				// 看其中有没有选中的
				boolean isob = false;
				for (boolean ob : anew) {
					if (ob) {
						isob = true;
						break;
					}
				}
				// The chosen mark follows whether any new option is selected, the 不限 slot
				// included.
				if (!isob) {
					setChosenImageGone(temp.menu, true);
				} else {
					setChosenImageVisible(temp.menu, true);
				}
				temp.subMenuStatus = anew;
				temp.subMenuArray = subTitles;
				temp.subMenuValueArray = subValues;
				// The snapshot takes the new titles and statuses but keeps its old value array.
				if (tempTemp != null) {
					tempTemp.subMenuArray = subTitles;
					tempTemp.subMenuStatus = tempANew;
				}

			}
		}
	}

	/**
	 * 增加特殊的条目。 SpecialFiltate type=”range“ 不累加文字, 否则根据title去重
	 * 
	 * @param filtate
	 */
	public void addSpecialTipItem(SpecialFiltrate filtate) {
		// An existing chip tagged "menuIndex_range" only gets its second line replaced, whatever
		// the item's type, so repeated range updates reuse one chip. Otherwise a new chip is made:
		// range items are tagged by index, untyped items replace any chip with the same title and
		// are tagged by it, and items of any other type get no tag.
		String tag = filtate.menuIndex + "_" + RANGE;
		for (int i = 0; i < ll_show_item.getChildCount(); i++) {
			View v = ll_show_item.getChildAt(i);
			Object VTag = v.getTag();
			if (tag.equals(VTag)) {
				TextView tv_tip2 = (TextView) v.findViewById(R.id.tv_tip2);
				// 如果是range,直接改变底部即可
				tv_tip2.setText(filtate.subTitle);
				return;
			}
		}

		View tags = View.inflate(getContext(), R.layout.view_menu_tip_item,
				null);
		if (!TextUtils.isEmpty(filtate.type)) {
			if (RANGE.equals(filtate.type)) {
				tags.setTag(tag);
			}
		} else {
			// 没有type时,按title去重
			removeTipItem(filtate.title);
			tags.setTag(filtate.title);
		}

		TextView tv_tip = (TextView) tags.findViewById(R.id.tv_tip);
		TextView tv_tip2 = (TextView) tags.findViewById(R.id.tv_tip2);

		tv_tip.setText(filtate.title);
		tv_tip2.setText(filtate.subTitle);

		// What a tap on this chip does is left wholly to the item's own listener.
		tags.setOnClickListener(filtate.onClickListener);

		smoothToRight();

		AnimUtils.animateIn(tags, R.anim.tv_from_top_to_bottom);// 从上而下的动画

		ll_show_item.addView(tags);
		setDeleteAllVisible();

	}

	/**
	 * Entries are matched by title; every match takes the new subtitle, and the item is added only
	 * if none matched.
	 */
	public void addToSpecList(SpecialFiltrate filtrate) {
		if (specList == null) {
			specList = new ArrayList<SpecialFiltrate>();
		}
		boolean found = false;
		for (int i = 0; i < specList.size(); i++) {
			SpecialFiltrate temp = specList.get(i);
			if (filtrate.title.equals(temp.title)) {
				temp.subTitle = filtrate.subTitle;
				found = true;
			}
		}
		if (!found) {
			specList.add(filtrate);
		}

	}

	/**
	 * For each option chip of the named menu it selects slot 0, clears that option, drops the mark
	 * and removes the chip; i-- keeps the loop on the chip that shifts into the freed slot. Range
	 * chips fail the integer parse and are passed over. Both adapters are refreshed, so showMenu
	 * must have run.
	 */
	public void cancelAllSubMenuByMenuKey(String menuKey) {
		for (int i = 0; i < ll_show_item.getChildCount(); i++) {
			View v = ll_show_item.getChildAt(i);
			String value = (String) v.getTag();
			String[] temp = value.split("_");
			if (temp.length < 2) {
				continue;
			}
			int index = 0, subIndex = 0;
			try {
				index = Integer.parseInt(temp[0]);
				subIndex = Integer.parseInt(temp[1]);
			} catch (Exception e) {
				continue;
			}

			Menu menu = mMenuList.get(index);
			if (subIndex >= menu.subMenuStatus.length) {
				continue;
			}
			if (menu.menuKey.equals(menuKey)) {
				// Slot 0 is set even when the menu has no 不限 entry.
				menu.subMenuStatus[0] = true;
				menu.subMenuStatus[subIndex] = false;
				setChosenImageGone(menu.menu, true);
				ll_show_item.removeView(v);
				i--;
			}
		}
		this.subMenuAdapter.notifyDataSetChanged();
		this.menuAdapter.notifyDataSetChanged();
		checkDeleteAll();
	}

	/**
	 * tag is set as the view's tag and must be "menuIndex_subIndex"; the click handler parses both
	 * parts as integers.
	 */
	final void addTipItem(String title, String value, String tag) {
		// Inflates a chip showing the menu title over the option title; tapping it clears that
		// option and plays a shrink animation before the chip is removed.
		View tags = View.inflate(getContext(), R.layout.view_menu_tip_item,
				null);
		TextView tv_tip = (TextView) tags.findViewById(R.id.tv_tip);
		TextView tv_tip2 = (TextView) tags.findViewById(R.id.tv_tip2);

		tags.setTag(tag);
		String allTxt = title + "\n" + value;
		SpannableString msp = new SpannableString(allTxt);
		msp.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.color_2)),
				0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		msp.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.color_3)),
				title.length(), allTxt.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		tv_tip.setText(title);
		tv_tip2.setText(value);

		// The handler reads the tag from the tapped view rather than the tag argument, so a later
		// retag by setMenuListAndShow is honoured.
		tags.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// While a hide animation runs, onAnimationStart has called setEnabled(false),
					// so taps on other chips do nothing.
					if (getVisibility() == View.VISIBLE && isEnabled()) {
						// close this item
						final String value = (String) v.getTag();
						String[] temp = value.split("_");
						int index = Integer.parseInt(temp[0]);
						int pos = Integer.parseInt(temp[1]);
						Menu menu = mMenuList.get(index);
						menu.subMenuStatus[pos] = false;

						// 有不限的item时，如果已没有选中的项，就选中不限
						if (menu.hasDefaultAll) {
							boolean flag = false;
							for (boolean temp2 : menu.subMenuStatus) {
								if (temp2) {
									flag = true;
									break;
								}
							}
							if (!flag) {
								menu.subMenuStatus[0] = true;
								setChosenImageGone(menu.menu, true);
							}

						} else {
							// 如果没有不限的item，只需要判断剩下的有没有选中
							checkChosenImage(menu);
						}
						subMenuAdapter.notifyDataSetChanged();
						// The result is sent before the chip leaves, since the status is already
						// updated.
						setResult();

						Animation hideAnimation = AnimationUtils.loadAnimation(
								v.getContext(), R.anim.scale_to_none);
						hideAnimation
								.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {
										setEnabled(false);
									}

									@Override
									public void onAnimationRepeat(Animation arg0) {
									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										// The chip goes only when the animation ends;
										// removeTipItem also resets range menus and rebuilds
										// linked ones.
										removeTipItem(value);
										setEnabled(true);
										menuAdapter.notifyDataSetChanged();
										subMenuAdapter.notifyDataSetChanged();
									}
								});

						v.startAnimation(hideAnimation);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		smoothToRight();

		AnimUtils.animateIn(tags, R.anim.tv_from_top_to_bottom);// 从上而下的动画
		ll_show_item.addView(tags);
		setDeleteAllVisible();
	}

	/**
	 * Hides the delete-all button once no chips remain, shows it otherwise.
	 */
	private void checkDeleteAll() {
		if (ll_show_item.getChildCount() == 0) {
			imgbtn_delete_all_item.setVisibility(View.GONE);
		} else {
			imgbtn_delete_all_item.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 清空所有筛选条件
	 */
	public void clearMenuList() {
		// Only the live list and the count are emptied; the snapshot, chips and currentMenuIndex
		// are untouched.
		if (mMenuList != null) {
			mMenuList.clear();
		}
		shownMenuCount = 0;
	}

	/**
	 * 收合层级
	 */
	final void collapsLevel() {
		// setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
		// minimum size; without that it would draw with empty bounds.
		lv_level.setVisibility(View.GONE);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_dropdown);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_level.setCompoundDrawables(null, null, drawable, null);
		tv_level.setBackgroundColor(Color.parseColor("#f7f8fa"));
	}

	/**
	 * 张开层级
	 */
	final void expandLevel() {
		// Mirrors collapsLevel with the pull-up icon and its own background colour.
		lv_level.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_pullup);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_level.setCompoundDrawables(null, null, drawable, null);
		tv_level.setBackgroundColor(Color.parseColor("#e3e4e5"));
	}

	/**
	 * 获取筛选条件的条目数
	 * 
	 * @return
	 */
	public int getMenuShowCount() {
		// Counts menus in the left list, not the add-filter row.
		return shownMenuCount;
	}

	/**
	 * 如果数据变化，调用此方法通知刷新数据
	 */
	public void notifyAllAdapter() {
		// Both adapters must exist, so showMenu has to have run.
		subMenuAdapter.notifyDataSetChanged();
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Tick labels for the range bar, filled in the constructor: seven entries with 不限 last, so
	 * index 6 is the open upper end and the full span is 0 to 6.
	 */
	ArrayList<String> rangeList;

	final void notifyRangeBar(Menu menu) {
		// Binds the range bar to this menu and moves its thumbs to the stored indexes, labels the
		// level button from subMenuValueArray at subPosition, and swaps the option list for the
		// range panel.
		rangebar.menu = menu;
		rangebar.setThumbIndices(menu.minIndex, menu.maxIndex, false);
		String txt = rangebar.menu.subMenuValueArray[menu.subPosition];
		tv_level.setText(txt);
		collapsLevel();
		lv_right.setVisibility(View.GONE);
		ll_select_range.setVisibility(View.VISIBLE);
	}

	/**
	 * 精简【特殊】条目
	 */
	public void refreshSpecList() {
		// Removes cancelled entries; i-- keeps the index on the element that shifted into the
		// removed slot.
		if (specList != null) {
			for (int i = 0; i < specList.size(); i++) {
				if (specList.get(i).isCancel) {
					specList.remove(i);
					i--;
				}
			}
		}
	}

	public void removeTipItem(String value) {
		// Matches chips by tag, ignoring case and skipping tags that are not Strings. For a
		// "menuIndex_x" tag it also resets a range menu to the full span, or rebuilds linked menus
		// when the chip belongs to the linkName menu; option statuses are left for the caller. A
		// null or empty value does nothing.
		if (!TextUtils.isEmpty(value)) {
			for (int i = 0; i < ll_show_item.getChildCount(); i++) {
				View v = ll_show_item.getChildAt(i);
				Object tag = v.getTag();
				if (tag == null || !(tag instanceof String)) {
					continue;
				}
				if (value.equalsIgnoreCase((String) tag)) {
					ll_show_item.removeView(v);
					checkDeleteAll();
					String l[] = tag.toString().split("_");
					if (l.length > 1) { // 二级菜单
						int index = Integer.parseInt(l[0]);
						Menu menu = mMenuList.get(index); // 有可能是区间条目
						if (RANGE.equals(menu.filedType)) {
							menu.minIndex = 0;
							menu.maxIndex = rangeList.size() - 1;
							menu.min = 0;
							menu.max = -1;
						} else {

							if (menu.menuKey != null) {
								if (menu.menuKey.equals(linkName)) {// 需要更新二级标题
									isUpdate = true;
									updateSubMenu();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns every menu to its default: specials are flagged cancelled so returnSpectial can
	 * bring them back, all chips go, range menus return to the full span with the bar's thumbs at
	 * the ends, and option menus keep only the 不限 slot selected. setResult is not called, and
	 * marks and adapters are refreshed only when mMenuList is set.
	 */
	public void resetMenu() {

		if (specList != null) {
			for (int i = 0; i < specList.size(); i++) {
				specList.get(i).isCancel = true;
			}
		}

		if (ll_show_item.getChildCount() > 0) {
			ll_show_item.removeAllViews();
		}
		imgbtn_delete_all_item.setVisibility(View.GONE);
		if (mMenuList != null) {
			for (Menu menu : mMenuList) {
				String filedType = menu.filedType;
				if (RANGE.equals(filedType)) {
					menu.minIndex = 0;
					menu.maxIndex = rangeList.size() - 1;
					menu.min = 0;
					menu.max = -1;
					rangebar.setThumbIndices(0, rangeList.size() - 1, false);
					continue;
				}

				if (menu.subMenuStatus != null) {
					for (int i = 0; i < menu.subMenuStatus.length; i++) {
						if (i == 0 && menu.hasDefaultAll) {
							menu.subMenuStatus[i] = true;
						} else {
							menu.subMenuStatus[i] = false;
						}
					}
				}
			}
			chosenList.clear();
			subMenuAdapter.notifyDataSetChanged();
			menuAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Undoes changes since the snapshot: for each option whose live status differs from
	 * tempMenuList the chip is added or removed, then setMenuList copies the snapshot statuses and
	 * range values back. The 不限 slot is skipped. Both lists must line up by index, with each live
	 * status array at least as long as its snapshot.
	 */
	public void returnBack() {
		if (tempMenuList != null) {
			for (int i = 0; i < tempMenuList.size(); i++) {
				Menu fromTemp = tempMenuList.get(i);
				if (fromTemp != null && fromTemp.subMenuStatus != null) {
					for (int j = 0; j < fromTemp.subMenuStatus.length; j++) {
						Menu fromMenu = mMenuList.get(i);
						if (fromMenu != null && fromMenu.subMenuStatus != null) {
							if (fromMenu.hasDefaultAll && j == 0) {
								continue;
							}

							if (fromTemp.subMenuStatus[j] != fromMenu.subMenuStatus[j]) {// 如果两者不相等
								if (fromTemp.subMenuStatus[j]) {
									addTipItem(fromTemp.menu,
											fromTemp.subMenuArray[j], i + "_" + j);
								} else {
									removeTipItem(i + "_" + j);
								}
								// 查看有没有关联的二级菜单
								if (!TextUtils.isEmpty(linkName)
										&& linkName.equals(fromTemp.menuKey)) {
									updateSubMenu();
									for (int k = 0; k < ll_show_item
											.getChildCount(); k++) {
										View v = ll_show_item.getChildAt(k);
										int menuIndex = Integer
												.parseInt(((String) v.getTag())
														.split("_")[0]);
										Menu menu = mMenuList.get(menuIndex);
										if (menu != null
												&& linkName
														.equals(menu.linkName)) {
											ll_show_item.removeView(v);
											k--;
											checkChosenImage(menu);
											isUpdate = true;
										}
									}
								}

								checkChosenImage(fromTemp);
							}

						}
					}
				}
			}

			// setMenuList runs after the chips are settled, so range menus regain their chips
			// through addRangeTipItem there.
			setMenuList();
			checkDeleteAll();
		}
	}

	/**
	 * For each cancelled special item its return listener runs first and then its chip is
	 * re-added, so every cancelled entry needs a returnListener.
	 */
	public void returnSpectial() {
		if (specList != null) {
			for (int i = 0; i < specList.size(); i++) {
				SpecialFiltrate special = specList.get(i);
				if (special.isCancel) {
					special.returnListener.onReturn();
					special.isCancel = false;
					addSpecialTipItem(special);
				}
			}
		}
	}

	/**
	 * 设置重置，确定按钮监听
	 * 
	 * @param listener
	 */
	public void setButtonClickListener(TextButtonListener listener) {
		// A null listener leaves the current one in place.
		if (listener != null) {
			mTextButtonListener = listener;
		}
	}

	public void setDeleteAllVisible() {
		if (imgbtn_delete_all_item.getVisibility() != View.VISIBLE) {
			imgbtn_delete_all_item.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Both lists follow the view's enabled state, so a running chip animation also blocks list
		// taps.
		super.setEnabled(enabled);
		lv_left.setEnabled(enabled);
		lv_right.setEnabled(enabled);
	}

	/**
	 * 设置删除所有 筛选条件按钮
	 * 
	 * @param imgbtn_delete_all_item
	 */
	public void setImgbtn_delete_all_item(ImageButton imgbtn_delete_all_item) {
		this.imgbtn_delete_all_item = imgbtn_delete_all_item;
	}

	/**
	 * Can also be set directly; MenuOnItemClick and MenuAdapter treat row shownMenuCount as the
	 * add-filter row.
	 */
	int shownMenuCount = 0;

	public void setShownMenuCount(int shownMenuCount) {
		this.shownMenuCount = shownMenuCount;
	}

	/**
	 * 设置筛选条件 列表
	 * 
	 * @param ll_show_item
	 */
	public void setLayout(LinearLayout ll_show_item) {
		this.ll_show_item = ll_show_item;
	}

	public void setMapArray(Map<String, List<String>> mapArray) {
		this.mapArray = mapArray;
	}

	public void setMapValueArray(Map<String, List<String>> mapValueArray) {
		this.mapValueArray = mapValueArray;
	}

	public void setMenuList() {
		// Copies the snapshot into the live menus by index: a range menu takes its range values,
		// has its chip rebuilt or removed when the span is full, and rebinds the bar if it is
		// current; other menus get a copy of the status array so later taps do not alter the
		// snapshot.
		if (tempMenuList != null) {
			for (int i = 0; i < tempMenuList.size(); i++) {
				Menu temp = tempMenuList.get(i);
				Menu real = mMenuList.get(i);
				if (RANGE.equals(real.filedType)) {
					real.max = temp.max;
					real.min = temp.min;
					real.maxIndex = temp.maxIndex;
					real.minIndex = temp.minIndex;
					real.subPosition = temp.subPosition;
					// 更新
					addRangeTipItem(real, real.minIndex, real.maxIndex);
					if (real.index == currentMenuIndex) {
						notifyRangeBar(real);
					}
				} else if (temp.subMenuStatus != null) {
					mMenuList.get(i).subMenuStatus = temp.subMenuStatus.clone();
				}

			}

			if (menuAdapter != null && subMenuAdapter != null) {
				menuAdapter.notifyDataSetChanged();
				subMenuAdapter.notifyDataSetChanged();
			}

		}
	}

	public void setOnAddFilterClickListener(String menuName,
			OnAddFilterClickListener addFilterListener) {
		// Turns on the extra left row at position shownMenuCount; a null or empty name keeps the
		// current label.
		isUseFilter = true;

		if (!TextUtils.isEmpty(menuName)) {
			addFilterItme = menuName;
		}
		mAddFilterListener = addFilterListener;
	}

	public void setOnAddSubMenuClickListener(
			OnAddSubMenuClickListener mAddSubMenuListener) {
		this.mAddSubMenuListener = mAddSubMenuListener;
	}

	public void setOnSubMenuClickListener(
			OnSubMenuClickListener mSubMenuClickListener) {
		this.mSubMenuClickListener = mSubMenuClickListener;
	}

	/**
	 * 设置重置文字
	 * 
	 * @param txt
	 */
	public void setResetText(String txt) {
		tv_reset.setText(txt);
	}

	// 将标题相同的特殊条目标记为取消
	public void setSpecCancelTrue(String title) {

		// specList must already exist.
		for (int i = 0; i < specList.size(); i++) {
			SpecialFiltrate temp = specList.get(i);
			if (title.equals(temp.title)) {
				temp.isCancel = true;
			}
		}
	}

	public void setSubMenuVisibleByFiledName(String key, boolean b) {
		// Hiding options also clears the menu's option chips through cancelAllSubMenuByMenuKey;
		// showing them only sets the flag.
		if (mMenuList != null) {
			for (int i = 0; i < mMenuList.size(); i++) {
				Menu menu = mMenuList.get(i);
				if (menu.menuKey.equals(key)) {
					menu.isShowSubItem = b;
				}
			}

			if (!b) {
				this.cancelAllSubMenuByMenuKey(key);
			}
		}
	}

	/**
	 * 设置确定文字
	 * 
	 * @param txt
	 */
	public void setSureText(String txt) {
		tv_sure.setText(txt);
	}

	/**
	 * Takes a snapshot of every menu. Range fields and status arrays are copied by value, while
	 * title and value arrays are shared with the live menus.
	 */
	public void setTempMenuList() {
		// Fields not copied here, such as isShow, isMutiChoice, addSubMenuBtnName and
		// isShowSubItem, keep their Menu defaults in the snapshot.
		tempMenuList = new ArrayList<Menu>();
		if (mMenuList != null) {
			for (int i = 0; i < mMenuList.size(); i++) {
				Menu menu = mMenuList.get(i);
				Menu temp = new Menu();
				if (menu.subMenuStatus != null) {
					temp.subMenuStatus = menu.subMenuStatus.clone();
				}
				temp.menu = menu.menu;
				temp.menuKey = menu.menuKey;
				temp.subMenuArray = menu.subMenuArray;
				temp.subMenuValueArray = menu.subMenuValueArray;
				temp.hasDefaultAll = menu.hasDefaultAll;
				temp.linkName = menu.linkName;
				temp.index = menu.index;
				temp.max = menu.max;
				temp.min = menu.min;
				temp.maxIndex = menu.maxIndex;
				temp.minIndex = menu.minIndex;
				temp.subPosition = menu.subPosition;
				temp.filedType = menu.filedType;
				tempMenuList.add(temp);
			}
		}
	}

	public void showMenu() {
		// Needs a non-empty mMenuList and a valid currentMenuIndex. Adapters, item listeners and
		// the button listener are created on the first call only; later calls just refresh.
		Menu menu = mMenuList.get(currentMenuIndex);
		if (RANGE.equals(menu.filedType)) {// 显示区间选择框
			notifyRangeBar(menu);
		} else {
			lv_right.setVisibility(View.VISIBLE);
			ll_select_range.setVisibility(View.GONE);
		}

		if (menuAdapter == null) {
			menuAdapter = new MenuAdapter();
			lv_left.setAdapter(menuAdapter);
			lv_left.setOnItemClickListener(new MenuOnItemClick());
		}
		menuAdapter.notifyDataSetChanged();

		if (subMenuAdapter == null) {
			subMenuAdapter = new SubMenuAdapter();
			lv_right.setAdapter(subMenuAdapter);
			lv_right.setOnItemClickListener(new SubMenuOnItemClick());
		}
		subMenuAdapter.notifyDataSetChanged();

		if (buttonListener == null) {
			buttonListener = new ButtonClickListener();
			tv_reset.setOnClickListener(buttonListener);
			tv_sure.setOnClickListener(buttonListener);
		}
	}

	final void checkChosenImage(Menu menu) {
		// Sets the menu's mark from its real options, ignoring the 不限 slot; when none is left and
		// the menu was marked, slot 0 is selected again if there is a 不限 entry. Example: options
		// 不限, A, B with A just cleared and the menu marked end as true,false,false with no mark.
		boolean has = false;
		for (int i = 0; i < menu.subMenuStatus.length; i++) {
			if (menu.hasDefaultAll && i == 0) {
				continue;
			}
			if (menu.subMenuStatus[i]) {
				has = true;
				break;
			}
		}
		if (has) {
			if (!chosenList.contains(menu.menu)) {
				chosenList.add(menu.menu);
			}
		} else {
			if (chosenList.contains(menu.menu)) {
				if (menu.hasDefaultAll) {
					menu.subMenuStatus[0] = true;
				}
				chosenList.remove(menu.menu);
			}
		}
		menuAdapter.notifyDataSetChanged();
	}

	final void addRangeTipItem(final Menu menu, int minIndex, int maxIndex) {
		// Stores the new thumb indexes; the full span 0 to the last index removes the chip and
		// mark, while a narrower span computes min and max, builds the chip text and adds or
		// updates the range chip. Example: indexes 1 and 4 at subPosition 3 give min 1000 and max
		// 7000.
		menu.minIndex = minIndex;
		menu.maxIndex = maxIndex;
		String minStr = rangeList.get(minIndex);
		String maxStr = rangeList.get(maxIndex);
		if (minIndex == 0 && maxIndex == rangeList.size() - 1) {
			String key = menu.index + "_" + RANGE;
			removeTipItem(key);
			setChosenImageGone(menu.menu, true);
		} else {
			final SpecialFiltrate filtrate = new SpecialFiltrate();
			filtrate.type = RANGE;
			filtrate.menuIndex = menu.index;
			filtrate.minIndex = minIndex;
			filtrate.maxIndex = maxIndex;
			calcRange(menu, minStr, maxStr);
			setRangeTitle(menu, filtrate);
			filtrate.onClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chip's current tag takes precedence over the captured index, so a chip
					// retagged after a list change resets the menu it now names; the mark cleared
					// is still the captured menu's.
					String key = filtrate.menuIndex + "_" + RANGE;
					Menu temp = mMenuList.get(filtrate.menuIndex);
					if (v.getTag() != null) {
						key = v.getTag().toString();
						int index = Integer.parseInt(key.split("_")[0]);
						temp = mMenuList.get(index);

					}

					temp.minIndex = 0;
					temp.maxIndex = rangeList.size() - 1;
					if (temp.index == currentMenuIndex) {
						rangebar.setThumbIndices(0, rangeList.size() - 1);
					}
					removeTipItem(key);
					setChosenImageGone(menu.menu, true);
				}
			};
			addSpecialTipItem(filtrate);
			setChosenImageVisible(menu.menu, true);
		}
	}

	/**
	 * 计算区间，min=最小值×层级倍数，max=最大值×层级倍数，不限时max=-1
	 * 
	 * @param menu
	 * @param minStr
	 * @param maxStr
	 */
	final void calcRange(Menu menu, String minStr, String maxStr) {
		// Multiplies both tick values by ten to the power subPosition, matching the eight levels
		// listed in the constructor; a subPosition outside 0 to 7 leaves the multiplier at 0.
		// Example: subPosition 2 with ticks 3 and 不限 gives min 300 and max -1.
		int multi = 0;
		switch (menu.subPosition) {
		case 0:
			multi = 1;
			break;
		case 1:
			multi = 10;
			break;
		case 2:
			multi = 100;
			break;
		case 3:
			multi = 1000;
			break;
		case 4:
			multi = 10000;
			break;
		case 5:
			multi = 100000;
			break;
		case 6:
			multi = 1000000;
			break;
		case 7:
			multi = 10000000;
			break;
		default:
			break;
		}
		if ("不限".equals(maxStr)) {
			menu.max = -1;
		} else {
			menu.max = Integer.parseInt(maxStr) * multi;
		}
		menu.min = Integer.parseInt(minStr) * multi;
	}

	final void setRangeTitle(Menu menu, SpecialFiltrate filtrate) {
		// Writes min~max with the unit after the upper value, or after the lower one when the
		// upper is 不限. The unit is the level text at subPosition in subMenuValueArray minus its
		// last character; with unit U, ticks 1 and 7 give 1~7U and ticks 1 and 不限 give 1U~不限.
		filtrate.title = menu.menu;
		filtrate.subTitle = "";
		String unit = menu.subMenuValueArray[menu.subPosition];
		unit = unit.substring(0, unit.length() - 1);

		String minStr = rangeList.get(menu.minIndex);
		String maxStr = rangeList.get(menu.maxIndex);
		if ("不限".equals(maxStr)) {
			filtrate.subTitle += minStr + unit;
			filtrate.subTitle += "~" + maxStr;
		} else {
			filtrate.subTitle += minStr;
			filtrate.subTitle += "~" + maxStr + unit;
		}
	}

	final void setResult() {
		// Maps each menuKey to its selection: the first selected value for a single-choice menu,
		// or all selected values joined by commas for a multi-choice one, such as a,c. The 不限
		// slot's value counts like any other; menus with no status array or no selection are left
		// out, and nothing happens without a listener.
		if (mSubMenuClickListener != null && mMenuList != null) {
			HashMap<String, String> maps = new HashMap<String, String>();
			for (Menu menu : mMenuList) {
				if (menu.subMenuStatus == null || menu.subMenuStatus.length <= 0) {
					continue;
				}

				String result = null;
				for (int i = 0; i < menu.subMenuStatus.length; i++) {
					if (menu.subMenuStatus[i]) {
						if (!menu.isMutiChoice) {
							result = menu.subMenuValueArray[i];
							break;
						} else if (result == null) {
							result = menu.subMenuValueArray[i];
						} else {
							result += "," + menu.subMenuValueArray[i];
						}
					}
				}
				if (result != null) {
					maps.put(menu.menuKey, result);
				}
			}
			mSubMenuClickListener.onSubMenuSelected(maps);
		}
	}

	/**
	 * chosenList is keyed by menu title, so menus sharing a title share one mark; notifyall false
	 * leaves the refresh to the caller.
	 */
	final void setChosenImageGone(String string, boolean notifyall) {
		if (chosenList.contains(string)) {
			chosenList.remove(string);
		}
		if (notifyall && menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	final void setChosenImageVisible(String string, boolean notifyall) {
		if (!chosenList.contains(string)) {
			chosenList.add(string);
		}
		if (notifyall && menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	private void smoothToRight() {
		// Posting delays the scroll until the calling method has added the chip, so fullScroll
		// reaches the new right end; the Handler uses the calling thread's Looper.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				((HorizontalScrollView) ll_show_item.getParent()).fullScroll(View.FOCUS_RIGHT);
			}
		});
	}

	/**
	 * For each menu with a linkName, looks for a chip of the menu whose key is that linkName and
	 * rebuilds the options from that chip's option value, selecting only slot 0 when there is a 不限
	 * entry; with several such chips the last wins. With none, the menu falls back to one 不限
	 * option of value 0. The snapshot entry is then replaced, and chips of menus linked to the
	 * field linkName are removed.
	 */
	final void updateSubMenu() {
		// 更新二级标题
		for (int i = 0; i < mMenuList.size(); i++) {

			Menu menu = mMenuList.get(i);
			if (TextUtils.isEmpty(menu.linkName)) {
				continue;
			}
			// 需要连动updateSubMenu更新二级item
			int childCount = ll_show_item.getChildCount();

			if (childCount > 0) {
				boolean isRest = true; // isRest=是否需要重置二级标题
				for (int k = 0; k < childCount; k++) {
					View v = ll_show_item.getChildAt(k);
					// Range tips are skipped; other tip tags reached here are parsed as two integers.
					String tag = (String) v.getTag();
					String ts[] = tag.split("_");
					if (RANGE.equals(ts[1])) {
						continue;
					}

					int indext = Integer.parseInt(ts[0]);
					int indexIndex = Integer.parseInt(ts[1]);
					Menu menux = mMenuList.get(indext);
					if (menu.linkName.equals(menux.menuKey)) {

						String value = menux.subMenuValueArray[indexIndex];
						// Both maps must hold the chip's value; the value list is copied into an
						// array sized by the title list.
						List<String> subArray = mapArray.get(value);
						List<String> valueArray = mapValueArray.get(value);
						String[] strArray = subArray
								.toArray(new String[subArray.size()]);
						String[] valueArrays = valueArray
								.toArray(new String[subArray.size()]);
						menu.subMenuArray = strArray;
						menu.subMenuValueArray = valueArrays;
						// A fresh status array drops every earlier selection in the linked menu.
						menu.subMenuStatus = new boolean[strArray.length];
						if (menu.hasDefaultAll) {
							menu.subMenuStatus[0] = true;
						}
						isRest = false;
					}
					if (menu.menuKey.equals(menux.menuKey)) {
					}
				}
				// 当框被点没了的时候，需要重新填充
				if (isRest) {
					menu.subMenuArray = new String[] { "不限" };
					menu.subMenuValueArray = new String[] { "0" };
					menu.subMenuStatus = new boolean[] { true };
				}
			} else {
				menu.subMenuArray = new String[] { "不限" };
				menu.subMenuValueArray = new String[] { "0" };
				menu.subMenuStatus = new boolean[] { true };
			}

			checkChosenImage(menu);
			// The snapshot entry is replaced by one carrying only a status copy, the title, option
			// titles and the 不限 flag, so it matches the rebuilt options.
			tempMenuList.remove(i);
			Menu t = new Menu();
			if (menu.subMenuStatus != null) {
				t.subMenuStatus = new boolean[menu.subMenuStatus.length];
				for (int k = 0; k < t.subMenuStatus.length; k++) {
					t.subMenuStatus[k] = menu.subMenuStatus[k];
				}
			}
			t.menu = menu.menu;
			t.subMenuArray = menu.subMenuArray;
			t.hasDefaultAll = menu.hasDefaultAll;
			tempMenuList.add(i, t);

			// Removing a chip shifts the later ones down, hence j--.
			for (int j = 0; j < ll_show_item.getChildCount(); j++) {
				View v = ll_show_item.getChildAt(j);
				String tag = (String) v.getTag();
				String ts[] = tag.split("_");
				int indext = Integer.parseInt(ts[0]);
				Menu menux = mMenuList.get(indext);
				if (!TextUtils.isEmpty(linkName)) {
					if (linkName.equals(menux.linkName)) {
						ll_show_item.removeView(v);
						j--;
						checkChosenImage(menu);
						isUpdate = true;
					}
				}
			}
			checkDeleteAll();
		}
	}

	class MenuOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row shownMenuCount is the add-filter row when isUseFilter is set; any other row
			// selects that menu.
			if (isUseFilter && position == shownMenuCount) {
				// 点击【添加过滤项】item
				if (mAddFilterListener != null) {
					mAddFilterListener.onAddFilterClick();
				}
			} else {
				// flag 判断是否需要置顶二级菜单
				boolean flag = false;
				// flag notes a change of menu so the option list scrolls to the top only then, not
				// on a repeated tap.
				if (currentMenuIndex != position) {
					flag = true;
				}
				currentMenuIndex = position;
				Menu menu = mMenuList.get(position);
				if (RANGE.equals(menu.filedType)) {// 显示区间选择框
					lv_level.setSelection(0);
					notifyRangeBar(menu);

				} else {
					lv_right.setVisibility(View.VISIBLE);
					ll_select_range.setVisibility(View.GONE);
				}
				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}
				if (subMenuAdapter != null) {
					subMenuAdapter.notifyDataSetChanged();
				}

				// 需要对二级菜单视图置顶
				if (flag) {
					lv_right.setSelection(0);
				}
			}
		}
	}

	class ButtonClickListener implements OnClickListener {

		public void onClick(View v) {
			// Reset clears every selection and then reports 1; confirm only reports 2.
			switch (v.getId()) {
			case R.id.tv_reset:
				resetMenu();
				if (mTextButtonListener != null) {
					mTextButtonListener.onClick(1);
				}

				break;
			case R.id.tv_sure:
				if (mTextButtonListener != null) {
					mTextButtonListener.onClick(2);
				}
				break;
			default:
				break;
			}
		}
	}

	class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row for the add-filter entry when it is on.
			int size = shownMenuCount;
			if (isUseFilter) {
				size = size + 1;
			}

			return size;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), menuLayoutId, null);
			}
			ImageView imageMenu = (ImageView) convertView
					.findViewById(R.id.iv_menu);
			TextView tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
			// The add-filter row shows its label in its own colour and never shows a mark.
			if (isUseFilter && position == shownMenuCount) {
				convertView.setBackgroundColor(normalColor);
				tv_menu.setTextColor(getContext().getResources().getColor(
						R.color.color_4));
				tv_menu.setText(addFilterItme);
				imageMenu.setVisibility(View.GONE);

			} else {
				Menu menu = mMenuList.get(position);
				View lineView = convertView.findViewById(R.id.view_menu_line);
				// The current row gets the selected colour with its divider hidden; for a range
				// menu this also binds the range bar, so drawing the list can change
				// rangebar.menu.
				if (position == currentMenuIndex) {
					if (RANGE.equals(menu.filedType)) {
						rangebar.menu = menu;
					}
					convertView.setBackgroundColor(selectedColor);
					lineView.setVisibility(View.GONE);
				} else {
					convertView.setBackgroundColor(normalColor);
					lineView.setVisibility(View.VISIBLE);
				}

				tv_menu.setTextColor(getContext().getResources().getColor(
						R.color.color_22));
				tv_menu.setText(menu.menu);
				if (chosenList.contains(menu.menu)) {
					imageMenu.setVisibility(View.VISIBLE);
				} else {
					imageMenu.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}

	class SubMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero when no menu is shown. Otherwise the count follows the current menu: with no
			// options, one row if it has an add button; with options hidden, one row; else one per
			// option plus one for an add button. Example: three options and an add button give
			// four rows, row 0 being the button.
			if (shownMenuCount == 0) {
				return 0;
			}
			if (mMenuList != null && !mMenuList.isEmpty()) {
				int size = 0;
				if (isUseFilter && getMenuShowCount() == 0
						&& currentMenuIndex == 0) {
					return 0;
				}
				Menu menu = mMenuList.get(currentMenuIndex);
				if (menu != null) {
					if (menu.subMenuArray == null) {
						if (menu.addSubMenuBtnName != null) {
							size = 1;
						}
					} else {
						// 是否显示二级菜单
						if (!menu.isShowSubItem) {
							size = 1;
						} else {
							if (menu.addSubMenuBtnName != null) {
								size = menu.subMenuArray.length + 1;
							} else {
								size = menu.subMenuArray.length;
							}
						}
					}
				}
				return size;

			}
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			String str = null;
			if (mMenuList != null && !mMenuList.isEmpty()) {

				if (isUseFilter && getMenuShowCount() == 0
						&& currentMenuIndex == 0) {
					return null;
				}

				Menu menu = mMenuList.get(currentMenuIndex);
				if (menu == null || menu.subMenuArray == null) {
					return null;
				}
				// With an add button, row 0 has no item and the options are offset by one.
				if (menu.addSubMenuBtnName != null) {
					if (arg0 == 0) {
						return null;
					}
					str = menu.subMenuArray[arg0 - 1];
				} else {
					str = menu.subMenuArray[arg0];
				}
			}

			return str;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Menu menu = mMenuList.get(currentMenuIndex);
			// A view is inflated only when none is recycled, from the current menu's layout or the
			// default.
			if (convertView == null) {
				int layoutId = defaultSubMenuLayoutId;
				if (subMenuLayoutList != null
						&& subMenuLayoutList.get(currentMenuIndex) > 0) {
					layoutId = subMenuLayoutList.get(currentMenuIndex);
				}
				convertView = View.inflate(getContext(), layoutId, null);
			}
			TextView tv_subMenu = (TextView) convertView
					.findViewById(R.id.tv_subMenu);
			ImageView iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			LinearLayout add_sub = (LinearLayout) convertView
					.findViewById(R.id.addSub_lin);
			TextView addSubName_tv = (TextView) convertView
					.findViewById(R.id.addSubName_tv);

			// Row 0 becomes the add button when the menu has a non-empty button name.
			if (position == 0 && !TextUtils.isEmpty(menu.addSubMenuBtnName)) {
				iv_icon.setVisibility(View.GONE);
				tv_subMenu.setVisibility(View.GONE);
				add_sub.setVisibility(View.VISIBLE);
				addSubName_tv.setText(menu.addSubMenuBtnName);
			} else {
				add_sub.setVisibility(View.GONE);
				tv_subMenu.setVisibility(View.VISIBLE);
				iv_icon.setVisibility(View.VISIBLE);
				if (menu.addSubMenuBtnName != null) {
					// Steps back to the option index past the button row.
					position = position - 1;
				}
				tv_subMenu.setText(menu.subMenuArray[position]);

				// Selected rows show the check mark; unselected ones hide the icon.
				if (menu.subMenuStatus[position]) {
					iv_icon.setImageResource(R.drawable.icon_option_ok);
				} else {
					iv_icon.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}

	public class SubMenuOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Toggles the tapped option and keeps chips, the 不限 slot and marks in step before
			// reporting the result. Tapping an already selected 不限 keeps it selected and returns
			// at once, with no new result.
			Menu menu = mMenuList.get(currentMenuIndex);
			String key = menu.menuKey;
			if (position == 0 && menu.addSubMenuBtnName != null) {
				if (mAddSubMenuListener != null) {
					mAddSubMenuListener.addSubMenu(menu.menuKey);
				}
			} else {
				if (menu.addSubMenuBtnName != null) {
					position--;
				}

				boolean status = menu.subMenuStatus[position];
				menu.subMenuStatus[position] = !status;

				// Deselecting rechecks the menu's mark and removes that option's chip.
				if (status) {
					if (menu.hasDefaultAll) {
						if (position == 0) {
							menu.subMenuStatus[0] = true;
							return;
						}
						checkChosenImage(menu);
					} else {
						checkChosenImage(menu);
					}

					String tag = currentMenuIndex + "_" + position;
					removeTipItem(tag);

				} else {
					// Selecting 不限 clears every other selected option and its chip and drops the
					// mark.
					if (position == 0 && menu.hasDefaultAll) {// 如果是默认不限，那么我们就clear所有已选择的
						for (int j = 1; j < menu.subMenuStatus.length; j++) {
							if (menu.subMenuStatus[j]) {
								menu.subMenuStatus[j] = false;
								String tag = currentMenuIndex + "_" + j;
								removeTipItem(tag);
							}
						}

						setChosenImageGone(menu.menu, false);
					} else {
						if (menu.hasDefaultAll) {
							menu.subMenuStatus[0] = false;
						}

						// 判断item选中状态，一个或者多个
						if (!menu.isMutiChoice) {
							for (int j = 0; j < menu.subMenuStatus.length; j++) {
								if (menu.subMenuStatus[j]) {
									if (j != position) {
										menu.subMenuStatus[j] = false;
										String tag = currentMenuIndex + "_" + j;
										removeTipItem(tag);
										break;
									}
								}
							}
						}

						addTipItem(menu.menu, menu.subMenuArray[position],
								currentMenuIndex + "_" + position);
						setChosenImageVisible(menu.menu, false);
					}
				}

				// 查看有没有关联的二级菜单
				if (key.equals(linkName)) {
					isUpdate = true;
					updateSubMenu();
					for (int k = 0; k < ll_show_item.getChildCount(); k++) {
						View v = ll_show_item.getChildAt(k);
						int menuIndex = Integer.parseInt(((String) v.getTag())
								.split("_")[0]);
						Menu menux = mMenuList.get(menuIndex);
						if (key.equals(menux.linkName)) {
							ll_show_item.removeView(v);
							k--;
							checkChosenImage(menux);
							isUpdate = true;
						}
					}
				}

				subMenuAdapter.notifyDataSetChanged();
				menuAdapter.notifyDataSetChanged();
				setResult();
			}
		}
	}

	/**
	 * Serializable model of one condition; the option title, value and status arrays are parallel
	 * by index, and with hasDefaultAll slot 0 is the 不限 entry.
	 */
	public static class Menu implements Serializable {

		private static final long serialVersionUID = 1L;
		/** 一级 条目 */
		public String menu, menuKey;
		/** 二级 条目 */
		public String[] subMenuArray, subMenuValueArray, subMenuLinkArray;
		/** 二级 条目是否被选中的标志位 */
		public boolean[] subMenuStatus;
		/** 二级 是否有 不限 项 */
		public boolean hasDefaultAll;
		/** 二级 是否支持多选,默认false */
		public boolean isMutiChoice;
		/**
		 * When set, the option list gains a first row that passes menuKey to
		 * OnAddSubMenuClickListener.
		 */
		public String addSubMenuBtnName = null;
		/**
		 * addMenu counts menus with isShow into shownMenuCount, and setMenuListAndShow compares it
		 * between old and new lists.
		 */
		public boolean isShow = false;
		/**
		 * Position in mMenuList, used in chip tags and compared with currentMenuIndex.
		 */
		public int index = -1;
		/**
		 * menuKey of the menu whose selected option decides this menu's options in updateSubMenu.
		 */
		public String linkName = null;

		/**
		 * Range values from calcRange, with max -1 for no upper limit; minIndex and maxIndex index
		 * rangeList, and subPosition picks the level from 0 to 7.
		 */
		public int min, max;
		public int minIndex, maxIndex;
		public int subPosition;
		/**
		 * Equals RANGE for a range menu.
		 */
		public String filedType = null;
		public boolean isShowSubItem = true;// 是否显示二级筛选项，默认true为显示，反之则不显示
	}

	public static class SpecialFiltrate implements Serializable {
		/** type=”range“时不累加文字 */
		public String type;
		public String title;
		public String subTitle;
		public String unit;
		/**
		 * Attached as the chip's click handler.
		 */
		public View.OnClickListener onClickListener;
		public ReturnClickListener returnListener;
		/**
		 * Set by resetMenu and setSpecCancelTrue, cleared by returnSpectial; refreshSpecList drops
		 * entries still set.
		 */
		public boolean isCancel = false;
		public int maxIndex;
		public int minIndex;
		/**
		 * Index of the range menu; combined with RANGE it forms the chip tag.
		 */
		public int menuIndex;

		private static final long serialVersionUID = 1L;
	}

	public interface OnAddFilterClickListener {
		/** “添加过滤项”点击事件监听器 */
		void onAddFilterClick();
	}

	public interface OnAddSubMenuClickListener {
		/** 添加二级菜单点击事件监听器 */
		void addSubMenu(String type);
	}

	public interface OnSubMenuClickListener {
		/**
		 * Receives the menuKey-to-value map built by setResult.
		 */
		public void onSubMenuSelected(HashMap<String, String> result);
	}

	public interface ReturnClickListener {
		public void onReturn();
	}

	public interface TextButtonListener {
		/**
		 * tag is 1 for reset, sent after the menus are cleared, and 2 for confirm.
		 */
		public void onClick(int tag);
	}

	private TextView tv_sure;
	private TextView tv_reset;
	/**
	 * Adds the add-filter row to the left list; set by setOnAddFilterClickListener.
	 */
	boolean isUseFilter = false;
	String addFilterItme = "+添加筛选项";
	int normalColor = Color.WHITE;
	int selectedColor = Color.parseColor("#f7f8fa");
	ListView lv_level;
	LinearLayout ll_select_range;
	RangeBar rangebar;

	public MutilMenuView(Context context, AttributeSet attrs) {
		// Inflates the panel and adds it to this layout, sets up the range bar with seven ticks
		// and the eight-level picker whose positions match the calcRange cases, and finds the
		// reset and confirm buttons, whose click listener showMenu attaches later.
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_menu_mutil, null);

		lv_left = (ListView) view.findViewById(R.id.lv_left);
		lv_right = (ListView) view.findViewById(R.id.lv_right);
		lv_right.setBackgroundColor(selectedColor);
		ll_select_range = (LinearLayout) view.findViewById(R.id.ll_select_range);
		rangebar = (RangeBar) view.findViewById(R.id.rangebar);
		rangeList = new ArrayList<String>();
		rangeList.add("0");
		rangeList.add("1");
		rangeList.add("3");
		rangeList.add("5");
		rangeList.add("7");
		rangeList.add("9");
		rangeList.add("不限");
		rangebar.setRangeList(rangeList);
		rangebar.setTickCount(rangeList.size());
		// Dragging the bar updates the chip of the bound menu; nothing happens until
		// notifyRangeBar or MenuAdapter has bound a menu.
		rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int minIndex,
					int maxIndex) {
				try {
					Menu menu;
					if (rangeBar.menu != null) {
						menu = rangeBar.menu;

						addRangeTipItem(menu, minIndex, maxIndex);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		tv_level = (TextView) view.findViewById(R.id.tv_level);
		tv_level.setText("千");
		lv_level = (ListView) view.findViewById(R.id.lv_level);
		ArrayList<String> levelList = new ArrayList<String>();
		levelList.add("个级");
		levelList.add("十级");
		levelList.add("百级");
		levelList.add("千级");
		levelList.add("万级");
		levelList.add("十万级");
		levelList.add("百万级");
		levelList.add("千万级");
		lv_level.setAdapter(new SelectRangeAdapter(getContext(),
				R.layout.select_range_level, levelList));
		lv_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 设置层级
				Menu menu = mMenuList.get(currentMenuIndex);
				// A new level recomputes min and max at that magnitude; the chip text is rebuilt
				// only for a narrowed span, and when the range chip exists addSpecialTipItem just
				// updates its second line.
				menu.subPosition = position;
				calcRange(menu, rangeList.get(menu.minIndex),
						rangeList.get(menu.maxIndex));
				String level = lv_level.getAdapter().getItem(position).toString();
				tv_level.setText(level);

				if (menu.minIndex != 0 || menu.maxIndex != rangeList.size() - 1) {
					SpecialFiltrate filtate = new SpecialFiltrate();
					filtate.menuIndex = menu.index;
					filtate.title = menu.menu;
					setRangeTitle(menu, filtate);
					addSpecialTipItem(filtate);
				}
				collapsLevel();
			}
		});
		tv_level.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the level list.
				if (lv_level.getVisibility() != View.GONE) {
					collapsLevel();
				} else {
					expandLevel();
				}
			}
		});

		tv_reset = (TextView) view.findViewById(R.id.tv_reset);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);

		// Default layouts for left rows and option rows.
		menuLayoutId = R.layout.view_menu_item;
		defaultSubMenuLayoutId = R.layout.view_menu_sub_item;

		this.addView(view);
	}

}
