package com.quanorix.listener;

// Real-name verification results; Initialization's real-name methods are empty in this build.
public interface VerificationResultListener {
}
