package com.pelmevan.et.provisioning;

/**
 * The drivers part of the provisioning data; no caller reads into it on this side.
 */
public class Drivers {
}
