/*
 * Pairs a coin count with an optional ChatMessage. The no-argument and one-argument constructors
 * both leave chatMessage null.
 */
package com.midalio.android.fate_it.bean;

import com.google.gson.annotations.SerializedName;

public class ChatMessageResponse {
  /**
   * Gson reads the JSON key xcoin into yCoin, and getYCoin returns that value.
   */
  @SerializedName("xcoin")
  private int yCoin;
  private ChatMessage chatMessage;

  public ChatMessageResponse() {
  }

  public ChatMessage getChatMessage() {
    return chatMessage;
  }

  public int getYCoin() {
    return yCoin;
  }

  public void setChatMessage(ChatMessage chatMessage) {
    this.chatMessage = chatMessage;
  }

  public void setYCoin(int yCoin) {
    this.yCoin = yCoin;
  }

  public ChatMessageResponse(int yCoin) {
    this.yCoin = yCoin;

  }


  public ChatMessageResponse(int yCoin, ChatMessage chatMessage) {
    this.yCoin = yCoin;
    this.chatMessage = chatMessage;
  }
}
