package com.dalvilia.tmw;

/**
 * Base of the TMW facade. The policy ids and results are the plain numbers TMWCore handles.
 */
public class TMWDefine {
}
