package com.bralevo.bean;

/**
 * data of HttpResult from /api/v1/checkPermission. No field is read.
 */
public class Permission {
}
