package com.lannenor.turin;

/** A class of the platform (turin) packages, as an AuditLogger caller. */
public class TurinCaller {
}
