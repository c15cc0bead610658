package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * The search conditions handed to a record list.
 */
public class SearchConditions implements Serializable {
	private static final long serialVersionUID = 1L;
}
