/*
 * Caches the views of one transfer row, so TransferAdapter looks them up once per inflated view
 * instead of on every bind; it also keeps a reference to its adapter.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.ListView;
import android.widget.TextView;

class TransferViewHolder {
    /** 换乘提示 */
    TextView tipText;
    /** 换乘名称 */
    TextView changeName;
    /** 换乘时间 */
    TextView changeTime;
    /** 换乘路段信息 */
    TextView changeInfo;
    /** 换乘信息列表 */
    ListView infoList;

    final TransferAdapter owner;

    TransferViewHolder (TransferAdapter owner) {
        this.owner = owner;
    }
}
