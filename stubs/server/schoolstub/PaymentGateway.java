package schoolstub;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the billing service behind ShowPaymentDetail; no payment can be made here.
 * It takes the payment request (student_id, fees_code, index, amount, session) and always answers that the
 * payment was not completed; nothing is recorded as paid.
 */
public class PaymentGateway {

    static JsonObject pay(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "unpaid");
        answer.addProperty("message", "Payment not completed");
        return answer;
    }
}
