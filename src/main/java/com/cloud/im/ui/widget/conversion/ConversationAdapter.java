package com.cloud.im.ui.widget.conversion;

//SKELETON
public class ConversationAdapter {
}
