// Stand-in for Tapsell Plus's internal reward handler type c_2 (ir.tapsell.plus.y.c), which AdColonyRewardAdapter holds.
package ir.tapsell.plus.y.c;

public class c_2 {
}
