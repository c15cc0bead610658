/*
 * Hosts the address book as a sliding menu screen: a menu fragment behind and a content fragment
 * in front. onCreate reads the bookType, hideType and isNeedSyncBtn extras, sets up the sliding
 * menu, and then fills both fragment containers in one transaction. The back key goes first to the
 * content fragment tagged "101". If that fragment does not handle it, the sliding menu's state
 * decides between calling f() and the default handling.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.features.contact.fragment.AddressBookContentFragment;
import com.obnefen.zhcrm.module.features.contact.fragment.AddressBookMenuFragment;

import slidingmenu.lib.SlidingMenu;
import slidingmenu.lib.app.SlidingActivity;

public class AddressBookActivity extends SlidingActivity {
  /**
   * Read from the isNeedSyncBtn extra, which defaults to true; it goes to both fragments and picks
   * the touch mode used above the menu.
   */
  private boolean needSyncBtn;
  int bookType;
  /**
   * Passed to the menu fragment as its isHide argument.
   */
  public boolean hideType = false;

  private void setupMenuFragment() {
    // menu
    FragmentTransaction menuTransaction = getSupportFragmentManager().beginTransaction();
    AddressBookMenuFragment addressBookMenuFragment = new AddressBookMenuFragment();
    Bundle bundleMenu = new Bundle();
    bundleMenu.putBoolean("isHide", hideType);
    bundleMenu.putBoolean("isNeedSyncBtn", needSyncBtn);
    addressBookMenuFragment.setArguments(bundleMenu);

    // The runnable gets this activity and the menu fragment, and runs on this thread's looper no
    // sooner than 100 ms later, so the commit below is already queued by then.
    new Handler().postDelayed(new MenuFragmentRunnable(this, addressBookMenuFragment), 100);
    menuTransaction.replace(R.id.menu, addressBookMenuFragment, "menu");
    // content
    switch (bookType) {
      case 101:
        AddressBookContentFragment fragment = new AddressBookContentFragment();
        fragment.setBookType(101);
        fragment.setNeedSyncBtn(needSyncBtn);
        menuTransaction.replace(R.id.content, fragment, "101");
        break;
      case 102:
        AddressBookContentFragment fragment2 = new AddressBookContentFragment();
        fragment2.setBookType(102);
        fragment2.setNeedSyncBtn(needSyncBtn);
        menuTransaction.replace(R.id.content, fragment2, "102");
        break;
      case 103:
        AddressBookContentFragment fragment3 = new AddressBookContentFragment();
        fragment3.setBookType(103);
        fragment3.setNeedSyncBtn(needSyncBtn);
        menuTransaction.replace(R.id.content, fragment3, "103");
        break;
      default:
        break;
    }
    // One commit applies the menu and content replacements together.
    menuTransaction.commit();
  }

  // sliding menu
  private void setupSlidingMenu() {
    // slidingmenu config
    SlidingMenu slidingMenu = getSlidingMenu();
    slidingMenu.setMode(1);
    setBehindContentView(R.layout.v2_frame_menu);
    slidingMenu = getSlidingMenu();
    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    // The offset is 70% of the display width, truncated to int; for example, a 1080 px wide
    // display gives 756.
    int formatWidth = (int) (display.getWidth() * 0.7);
    slidingMenu.setBehindOffset(formatWidth);
    slidingMenu.setFadeDegree(0.35f);
    if (needSyncBtn) {
      slidingMenu.setTouchModeAbove(2);
    } else {
      slidingMenu.setTouchModeAbove(1);
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.v2_frame_content);

    // These fields must be set before the two setup calls, which both read them; a missing
    // bookType falls back to 101.
    bookType = getIntent().getIntExtra("bookType", 101);
    hideType = getIntent().getBooleanExtra("hideType", false);
    needSyncBtn = getIntent().getBooleanExtra("isNeedSyncBtn", true);
    setupSlidingMenu();
    setupMenuFragment();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The sync's progress dialog (JYApplication.showProgress) shows on the current screen.
    JYApplication.getInstance().currentContext = this;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Keys other than back go straight to the default handling.
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    boolean notDealContent = true;
    FragmentManager fm = getSupportFragmentManager();
    // Only the fragment tagged "101" is asked, so with bookType 102 or 103 the back key goes
    // straight to the sliding menu check.
    Fragment cFragment = fm.findFragmentByTag("101");
    if (cFragment != null) {
      AddressBookContentFragment contactfragment = (AddressBookContentFragment) cFragment;
      if (contactfragment.handleBackKey()) {
        notDealContent = false;
      }
    }
    if (notDealContent) {
      // When the content fragment handled the key, and on this branch, false is returned without
      // calling super.
      if (getSlidingMenu().c()) {
        f();
        return false;
      } else {
        return super.onKeyDown(keyCode, event);
      }
    } else {
      return false;
    }
  }
}
