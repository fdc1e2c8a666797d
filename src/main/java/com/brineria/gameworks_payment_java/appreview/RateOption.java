/*
 * Both setters ignore their argument; the class holds no state.
 */
package com.brineria.gameworks_payment_java.appreview;

public class RateOption {
    public void setMessageText(String message){}     // 彈跳視窗訊息內容
    public void setTitleText(String title){}         // 彈跳視窗標題
}
