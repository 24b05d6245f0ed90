package com.valvilio.android.logic;

public class IndexImageAdapter {
}
