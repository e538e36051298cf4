/* Stand-in switch for the payment services (WeChat Pay and Alipay), written for this project: both
   pay stand-ins answer "not paid" unless a test sets paid to true. Only test code sets it. */
package standin;

public class PayStandIn {
    /** false: every payment answers unpaid (cancelled); true: every payment answers paid. */
    public static volatile boolean paid = false;
}
