package com.google.ads;

/**
 * Stand-in for the banner ad SDK's ad request (ad services are not rebuilt here): it carries
 * nothing and asks for nothing.
 */
public class AdRequest {
}
