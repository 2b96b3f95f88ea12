/*
 * Checks that each HttpModel call posts to its endpoint with the expected form fields, and that
 * the listener gets the reply under the call's tag. send() covers one call: it queues a reply
 * naming the endpoint, hands the call a fresh tag, checks the recorded request, then waits for the
 * reply to be listed. Calls run one at a time, so tags and list positions stay equal.
 */
package com.cn.rensatix.happycart.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.imageselect.util.http.RequestCallbackListener;

import com.cn.rensatix.happycart.AppTestBase;
import com.cn.rensatix.happycart.bean.User;
import com.cn.rensatix.happycart.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntConsumer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpModelTest extends AppTestBase {
    /**
     * Replies are kept in arrival order as "tag result". onErr adds nothing, so a failed call
     * never produces the entry that send waits for.
     */
    private final List<String> replies = new ArrayList<>();
    private final HttpModel httpModel = new HttpModel(new RequestCallbackListener() {
        @Override
        public void doResult(String result, int tag) {
            replies.add(tag + " " + result);
        }

        @Override
        public void onErr(String msg) {
        }
    });

    /** The server gets the call's endpoint and parameters, the listener its reply with the tag. */
    private RecordedRequest send(IntConsumer call, String endpoint, String... parameters) throws Exception {
        reply("reply to " + endpoint);
        // The tag is the number of replies so far. The first call gets 0 and its reply is expected
        // at index 0 as "0 reply to " plus its endpoint; the next call gets 1.
        int tag = replies.size();
        call.accept(tag);
        RecordedRequest request = take();
        assertEquals("/" + endpoint, request.getPath());
        if (parameters.length > 0) {
            // The form's text looks like "{pageSize=10, userId=7}". Each expected pair must follow
            // "{" or a space and end at "," or "}", so "pageSize=1" can't match "pageSize=10".
            String form = form(request).toString();
            for (String parameter : parameters)
                assertTrue(form + " lacks " + parameter, form.matches(".*[{ ]" + parameter + "[,}].*"));
        }
        await(() -> replies.size() > tag);
        assertEquals(tag + " reply to " + endpoint, replies.get(tag));
        return request;
    }

    @Test
    public void everyCallPostsItsParametersToItsEndpoint() throws Exception {
        // Calls that send userId take it from Constants.user, so a user with id 7 is set before
        // any of them.
        Constants.user = new User();
        Constants.user.setId("7");
        HashMap<String, String> cart = new HashMap<>();
        cart.put("productId", "3");
        send(t -> httpModel.getHome(t), Constants.HOME);
        send(t -> httpModel.getGoodsDetails("5", t), Constants.GOODSDETAILS, "productId=5", "userId=7");
        // Without a merchant, getProduct sends userId and a page size of 10; the merchant calls
        // below use the same endpoint with pageSize 6.
        send(t -> httpModel.getProduct(t), Constants.PRODUCT, "userId=7", "pageSize=10");
        send(t -> httpModel.getMerchantProduct("m1", t), Constants.PRODUCT, "merchantId=m1", "pageSize=6");
        send(t -> httpModel.getProduct("m2", t), Constants.PRODUCT, "merchantId=m2", "pageSize=6");
        send(t -> httpModel.getAllMerchantProduct("m1", "2", t), Constants.ALLMERCHANTPRODUCT, "merchantId=m1", "currentPage=2");
        send(t -> httpModel.getMerchantinformation("m1", "1", t), Constants.GETMERCHANTINFORMATION, "merchantId=m1", "type=1");
        send(t -> httpModel.getAllTypeList(t), Constants.ALLTYPELIST);
        // The boolean picks the endpoint: false goes to collection, true to deleteCollection, with
        // the same fields.
        send(t -> httpModel.addCollection(false, "5", t), Constants.COLLECTION, "userId=7", "productId=5");
        send(t -> httpModel.addCollection(true, "5", t), Constants.DELETECOLLECTION, "userId=7", "productId=5");
        send(t -> httpModel.addShoppingcar(cart, t), Constants.SHOPPINGCAR, "productId=3", "userId=7");
        send(t -> httpModel.getShoppingCar("1", "10", t), Constants.SHOPINGCARD, "userId=7", "pageSize=10");
        send(t -> httpModel.updataCart("5", "红色", "9.9", "2", "c1", t), Constants.UPDATACART, "id=c1", "buySum=2");
        send(t -> httpModel.deleteCart("c1,c2", t), Constants.DELETECART, "shoppingCardIds=c1,c2");
        send(t -> httpModel.getAddress(t), Constants.GETADDRESSLIST, "userId=7");
        send(t -> httpModel.setAddress("a1", "一号路", "1", t), Constants.ADDUSERADDRESS, "id=a1", "address=一号路", "isMain=1");
        // A null id leaves the id field out entirely. send gets no parameters here, so the form is
        // checked on the returned request instead.
        assertFalse(form(send(t -> httpModel.setAddress(null, "二号路", "0", t), Constants.ADDUSERADDRESS)).containsKey("id"));
        send(t -> httpModel.deleteAddress("a1", t), Constants.DELETEUSERADDRESS, "addressId=a1");
        send(t -> httpModel.addUserOrder(cart, t), Constants.ADDUSERORDER, "productId=3", "userId=7");
        send(t -> httpModel.getCircleList("1", "10", t), Constants.CICLELIST, "type=6", "currentPage=1");
        send(t -> httpModel.setComment("好看", "l.png", t), Constants.COMMENT, "logoUrl=l.png", "userId=7");
        send(t -> httpModel.getCommentList("i1", "1", "10", t), Constants.COMMENTLIST, "informationId=i1");
        send(t -> httpModel.setCollection("i1", "赞", t), Constants.SETCOLLECTION, "content=赞", "userId=7");
    }

    @Test
    public void imagesGoAsFilesOfOneMultipartRequest() throws Exception {
        File first = new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.jpg");
        File second = new File(first.getParent(), "second.jpg");
        // Both files are created empty in the cache folder; the check fails if either already
        // exists.
        assertTrue(first.createNewFile() && second.createNewFile());
        // The multipart body is read as text and searched for part headers: a single path goes
        // under "files", next to an "imgsType" field.
        String one = send(t -> httpModel.imgFile(first.getPath(), t), Constants.IMGFILE).getBody().readUtf8();
        assertTrue(one.contains("name=\"imgsType\"") && one.contains("name=\"files\"; filename=\"first.jpg\""));
        // A list sends each file as its own part under the same "files" name.
        String both = send(t -> httpModel.imgFile(Arrays.asList(first, second), t), Constants.IMGFILE).getBody().readUtf8();
        assertTrue(both.contains("filename=\"first.jpg\"") && both.contains("name=\"files\"; filename=\"second.jpg\""));
    }
}
