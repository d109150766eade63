package com.bralevo.bean;

/**
 * Response of /api/v1/sys/app/defend, parsed without the HttpResult wrapper. No field is read.
 */
public class Defend {
}
