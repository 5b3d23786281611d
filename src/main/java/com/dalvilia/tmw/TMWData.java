package com.dalvilia.tmw;

/**
 * Base of TMWCore. The watermark settings themselves are TMWCore's fields.
 */
public class TMWData {
}
