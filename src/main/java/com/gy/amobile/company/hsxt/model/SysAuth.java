/*
 * Declares an empty serializable type whose only member is its fixed serialVersionUID.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 系统权限实体类
 */
public class SysAuth implements Serializable{
    private static final long serialVersionUID = 8170348060807128444L;
}
