package com.obnefen.zhcrm.widget.diagram;

/**
 * 机会阶段变化图的点击回调（HomePageCardView.setChangeChart 的参数类型）
 */
public interface DealChanceClickListener {
}
