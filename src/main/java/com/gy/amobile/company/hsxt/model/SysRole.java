/*
 * Declares an empty serializable type whose only member is its fixed serialVersionUID.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 系统角色标签
 */
public class SysRole implements Serializable{
    private static final long serialVersionUID = -6987323218302496533L;
}
