package payment;

/**
 * Stand-in for the outside payment gateway that PricingActivity hands the checkout to; the real
 * service can't be had here. It takes no money and answers "not paid" every time, unless a test
 * sets the answer with setPaid. Nothing in the app sets it.
 */
public class PaymentGateway {

    private static boolean paid = false;

    /**
     * For tests only: the answer pay() gives from now on (default false).
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Returns true when the payment of amount went through.
     */
    public static boolean pay(String amount) {
        return paid;
    }
}
