package com.landetia.asdp.db;

/**
 * The member's last known location, read by the harbour list as record id 1.
 */
public class UpdateLocation {
}
