// Stand-in for the pharmacy portal behind AppConfig.hostRoot, which can't be had: the paths of
// com.gallara.rxlocal.service (SecurityService, PatientService, RefillService, LocationService,
// MessagingService, ItemService's item image) and of VolleyRequestMaker (/api/RxLocal/Settings,
// /api/RxLocal/LocationImage), plus the terms-of-use page. State comes fresh from portal-data.json
// at each start and lives in memory. Replies use the contract classes' JSON names, "/Date(ms)/"
// dates, and IsError + ErrorCodes (strings error_N in the app).
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class PortalServer {
    // Error codes; the app shows string error_N for each (res/values/strings.xml).
    public static final int ERR_CREDENTIALS = 1, ERR_SESSION = 2, ERR_PATIENT_NOT_FOUND = 3,
            ERR_USERNAME_TAKEN = 4, ERR_ALREADY_REGISTERED = 5, ERR_EMAIL_INVALID = 6,
            ERR_PASSWORD_RULES = 7, ERR_CURRENT_PASSWORD = 8, ERR_EMAIL_UNKNOWN = 9,
            ERR_USERNAME_UNKNOWN = 10, ERR_PATIENT_ON_ACCOUNT = 11, ERR_PATIENT_NOT_REMOVABLE = 12,
            ERR_CODE_INVALID = 13, ERR_DEVICE_AUTH_UNAVAILABLE = 14, ERR_NOT_REFILLABLE = 15,
            ERR_NO_DELIVERY = 16, ERR_LOCATION_UNKNOWN = 17, ERR_TERMS_UNKNOWN = 18,
            ERR_BAD_REQUEST = 19, ERR_DEVICE_NOT_AUTHORIZED = 301;

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final String[] IMPRINT = {"NDC", "ItemImprintSide1", "ItemImprintSide2", "ItemImprintDescription"};
    private static final Pattern PASSWORD = Pattern.compile("((?=.*[a-z])(?=.*[A-Z]).{8,})");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern DOTNET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<String> sentMessages = new ArrayList<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private String lastCode;
    private int registeredDevices;

    /** A signed-in app: its token, account and the device it last named. */
    private static class Session {
        String token, personId, deviceId;
    }

    private static class PortalError extends RuntimeException {
        final int code;

        PortalError(int code) {
            super("error " + code);
            this.code = code;
        }
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private PortalServer(int port) throws IOException {
        data = new JsonParser().parse(readData()).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static PortalServer start() {
        return start(0);
    }

    public static PortalServer start(int port) {
        try {
            return new PortalServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("portal stand-in could not start", e);
        }
    }

    /** Starts on the given port (or a free one) and prints the URL; runs until killed. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /**
     * The root to give AppConfig.hostRoot, e.g. "http://127.0.0.1:40123". No trailing slash:
     * ItemService appends "/Services/...", and this server refuses a path starting "//".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** What the portal "sent": "Email to ADDRESS: TEXT" or "SMS to NUMBER: TEXT", oldest first. */
    public synchronized List<String> sentMessages() {
        return new ArrayList<>(sentMessages);
    }

    /** The last device authorization code sent. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The JSON bodies received on a path, by its last segment (e.g. "Refill"), oldest first. */
    public synchronized List<JsonObject> received(String name) {
        List<JsonObject> list = received.get(name.toLowerCase(Locale.ROOT));
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** The live data (Accounts, Patients, Locations, AppVersion...), as loaded and changed since. */
    public JsonObject data() {
        return data;
    }

    private static String readData() throws IOException {
        try (InputStream in = PortalServer.class.getResourceAsStream("portal-data.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(Paths.get(System.getProperty("portal.data", "stubs/portal/portal-data.json"))),
                StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.trim().isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text);
            synchronized (this) {
                reply = route(path, body, query(exchange.getRequestURI().getRawQuery()));
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String path, JsonElement body, Map<String, String> q) {
        String lower = path.toLowerCase(Locale.ROOT);
        String name = lower.substring(lower.lastIndexOf('/') + 1);
        JsonObject terms = data.getAsJsonObject("TermsOfUse");
        if (lower.equals("/termsofuse/" + str(terms, "ID"))) {
            return new Reply(200, "text/html; charset=utf-8", str(terms, "Html").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (body.isJsonObject()) {
            received.computeIfAbsent(name, k -> new ArrayList<JsonObject>()).add(o);
        }
        try {
            JsonElement result;
            switch (lower) {
                case "/services/securityservice.svc/validatecredientials": result = validateCredentials(o); break;
                case "/services/securityservice.svc/registeraccountstep1": result = registerStep1(o); break;
                case "/services/securityservice.svc/registeraccountstep2": result = registerStep2(body); break;
                case "/services/securityservice.svc/registeraccount": result = registerAccount(o); break;
                case "/services/securityservice.svc/forgot": result = forgot(o); break;
                case "/services/securityservice.svc/migrateuserlocation": result = migrateLocation(o); break;
                case "/services/securityservice.svc/changeuserinformation": result = changeInformation(o); break;
                case "/services/securityservice.svc/termsofuserequired": result = termsRequired(o); break;
                case "/services/securityservice.svc/termsofuseaccepted": result = termsAccepted(o); break;
                case "/services/securityservice.svc/deviceauthorizationprecheck": result = deviceAuthPrecheck(o); break;
                case "/services/securityservice.svc/deviceauthorizationrequest": result = deviceAuthRequest(o); break;
                case "/services/securityservice.svc/deviceauthorizationsendmessage": result = deviceAuthSend(o); break;
                case "/services/securityservice.svc/deviceauthorizationvalidatecode": result = deviceAuthValidate(o); break;
                case "/services/securityservice.svc/deviceauthorizationpharmacycontactmethod": result = deviceAuthContact(o); break;
                case "/services/patientservice.svc/patientprofile": result = pocketProfile(o); break;
                case "/services/patientservice.svc/remindermedslist": result = reminderMeds(o); break;
                case "/services/patientservice.svc/patient": result = addPatient(o); break;
                case "/services/patientservice.svc/patientdelete": result = deletePatient(o); break;
                case "/services/refillservice.svc/patientprescriptions": result = patientPrescriptions(o); break;
                case "/services/refillservice.svc/pickupoptions": result = pickupOptions(o); break;
                case "/services/refillservice.svc/refill": result = refill(o); break;
                case "/services/refillservice.svc/getdisclaimers": result = disclaimers(o); break;
                case "/services/locationservice.svc/locationcitystateinformation": result = locationStates(-1); break;
                case "/services/locationservice.svc/locationsbysite": result = locationStates(intOf(q.get("id"))); break;
                case "/services/locationservice.svc/locationschedule": result = locationSchedule(intOf(q.get("locationid"))); break;
                case "/api/rxlocal/beacondetected": result = beaconDetected(o); break;
                case "/api/rxlocal/settings": result = settings(o); break;
                case "/api/rxlocal/locationimage": return locationImage(o);
                case "/services/itemservice.svc/getitemimage": return itemImage(q);
                default: return new Reply(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
            return new Reply(200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
        } catch (PortalError e) {
            JsonArray codes = new JsonArray();
            codes.add(new JsonPrimitive(e.code));
            return new Reply(200, "application/json; charset=utf-8",
                    put(new JsonObject(), "IsError", true, "ErrorCodes", codes).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---- login, registration, account ----

    private JsonElement validateCredentials(JsonObject req) {
        JsonObject account = accountByName(str(req, "Username"));
        String password = str(req, "Password");
        require(account != null && password != null, ERR_CREDENTIALS);
        boolean temporary = password.equals(str(account, "TemporaryPassword"));
        require(temporary || password.equals(str(account, "Password")), ERR_CREDENTIALS);
        int siteId = intOf(str(req, "SiteID"));
        require(siteId <= 0 || siteId == intOf(str(location(str(account, "NewTechLocationID")), "SiteID")), ERR_CREDENTIALS);
        if (temporary) {
            account.addProperty("RequiresPasswordReset", true);
        }
        Session session = newSession(account, str(req, "DeviceID"));
        if (session.deviceId != null && devices(account).size() == 0) {
            devices(account).add(new JsonPrimitive(session.deviceId));
        }
        return securityPerson(account, session);
    }

    private JsonElement registerStep1(JsonObject req) {
        require(holderOf(matchPatient(str(req, "NewTechLocationID"), req)) == null, ERR_ALREADY_REGISTERED);
        return ok();
    }

    /** The body is the bare username as a JSON string. */
    private JsonElement registerStep2(JsonElement body) {
        String username = body.isJsonPrimitive() ? body.getAsString().trim() : "";
        require(!username.isEmpty(), ERR_BAD_REQUEST);
        require(accountByName(username) == null, ERR_USERNAME_TAKEN);
        return put(ok(), "IsUsernameUnique", true);
    }

    private JsonElement registerAccount(JsonObject req) {
        JsonObject patient = matchPatient(str(req, "NewTechLocationID"), req);
        require(holderOf(patient) == null, ERR_ALREADY_REGISTERED);
        String username = str(req, "LogonName"), email = str(req, "EmailAddress"), password = str(req, "Password");
        require(username != null && !username.trim().isEmpty(), ERR_BAD_REQUEST);
        require(accountByName(username) == null, ERR_USERNAME_TAKEN);
        require(email != null && EMAIL.matcher(email.trim()).matches(), ERR_EMAIL_INVALID);
        require(password != null && PASSWORD.matcher(password).matches(), ERR_PASSWORD_RULES);
        int personId = 5000;
        for (JsonElement a : data.getAsJsonArray("Accounts")) {
            personId = Math.max(personId, intOf(str(a.getAsJsonObject(), "PersonID")));
        }
        JsonArray patients = new JsonArray();
        patients.add(new JsonPrimitive(str(patient, "PatientID")));
        JsonObject account = put(new JsonObject(), "PersonID", Integer.toString(personId + 1), "LogonName", username.trim(),
                "Password", password, "EmailAddress", email.trim(), "PhoneNumber", str(req, "PhoneNumber"),
                "NewTechLocationID", str(patient, "NewTechLocationID"), "Patients", patients,
                "AcceptedTermsOfUseID", str(data.getAsJsonObject("TermsOfUse"), "ID"), "RequiresPasswordReset", false,
                "AuthorizedDevices", new JsonArray());
        data.getAsJsonArray("Accounts").add(account);
        return securityPerson(account, newSession(account, null));
    }

    /** Type 1 mails the usernames of an email address; type 2 mails a temporary password. */
    private JsonElement forgot(JsonObject req) {
        String value = str(req, "Value");
        int type = intOf(str(req, "ForgotRequestType"));
        require(value != null && (type == 1 || type == 2), ERR_BAD_REQUEST);
        if (type == 1) {
            List<String> names = new ArrayList<>();
            String to = null;
            for (JsonElement a : data.getAsJsonArray("Accounts")) {
                if (value.trim().equalsIgnoreCase(str(a.getAsJsonObject(), "EmailAddress"))) {
                    names.add(str(a.getAsJsonObject(), "LogonName"));
                    to = str(a.getAsJsonObject(), "EmailAddress");
                }
            }
            require(to != null, ERR_EMAIL_UNKNOWN);
            send("Email", to, "Your username: " + String.join(", ", names));
        } else {
            JsonObject account = accountByName(value);
            require(account != null, ERR_USERNAME_UNKNOWN);
            String temporary = "Rx" + (100000 + random.nextInt(900000)) + "q";
            account.addProperty("TemporaryPassword", temporary);
            send("Email", str(account, "EmailAddress"), "Your temporary password: " + temporary);
        }
        return ok();
    }

    /** Moves the account to the location where the given patient is found; that patient becomes its only one. */
    private JsonElement migrateLocation(JsonObject req) {
        Session session = session(obj(req, "SecurityToken"));
        JsonObject account = account(session);
        JsonObject patient = matchPatient(str(req, "NewTechLocationID"), req);
        require(holderOf(patient) == null || holderOf(patient) == account, ERR_ALREADY_REGISTERED);
        JsonArray patients = new JsonArray();
        patients.add(new JsonPrimitive(str(patient, "PatientID")));
        put(account, "NewTechLocationID", str(patient, "NewTechLocationID"), "Patients", patients);
        return securityPerson(account, session);
    }

    private JsonElement changeInformation(JsonObject req) {
        Session session = session(obj(req, "SecurityToken"));
        JsonObject account = account(session);
        String current = str(req, "CurrentPassword"), newPassword = str(req, "NewPassword"), newEmail = str(req, "NewEmailAddress");
        require(current != null && (current.equals(str(account, "Password")) || current.equals(str(account, "TemporaryPassword"))),
                ERR_CURRENT_PASSWORD);
        require(newPassword != null || newEmail != null, ERR_BAD_REQUEST);
        require(newPassword == null || PASSWORD.matcher(newPassword).matches(), ERR_PASSWORD_RULES);
        require(newEmail == null || EMAIL.matcher(newEmail.trim()).matches(), ERR_EMAIL_INVALID);
        if (newPassword != null) {
            put(account, "Password", newPassword, "RequiresPasswordReset", false);
            account.remove("TemporaryPassword");
        }
        if (newEmail != null) {
            account.addProperty("EmailAddress", newEmail.trim());
        }
        return tokenFor(session);
    }

    private JsonElement termsRequired(JsonObject req) {
        JsonObject account = account(session(obj(req, "token")));
        String id = str(data.getAsJsonObject("TermsOfUse"), "ID");
        return put(ok(), "TermsOfUseID", id, "TermsOfUseAcceptanceRequired", needsTerms(account),
                "TermsOfUseUrl", url() + "/TermsOfUse/" + id);
    }

    private JsonElement termsAccepted(JsonObject req) {
        JsonObject account = account(session(obj(req, "token")));
        String id = str(req, "termsOfUseID");
        require(id != null && id.equals(str(data.getAsJsonObject("TermsOfUse"), "ID")), ERR_TERMS_UNKNOWN);
        account.addProperty("AcceptedTermsOfUseID", id);
        return ok();
    }

    // ---- device authorization ----

    private JsonElement deviceAuthPrecheck(JsonObject req) {
        JsonObject location = location(str(req, "newtechLocationID"));
        require(location != null, ERR_LOCATION_UNKNOWN);
        require(patient(str(req, "pioneerPersonID")) != null, ERR_PATIENT_NOT_FOUND);
        require(location.getAsJsonArray("DeviceAuthContactMethods").size() > 0, ERR_DEVICE_AUTH_UNAVAILABLE);
        return ok();
    }

    /** Opens a device registration; its ways to send a code are the location's methods the account has an address for. */
    private JsonElement deviceAuthRequest(JsonObject req) {
        JsonObject account = account(session(obj(req, "token")));
        String registration = "RD-" + (++registeredDevices);
        put(account, "PendingDeviceRegistration", registration, "PendingDeviceCode", null);
        JsonArray selections = new JsonArray();
        for (JsonElement method : location(str(account, "NewTechLocationID")).getAsJsonArray("DeviceAuthContactMethods")) {
            boolean email = method.getAsString().equals("Email");
            String address = str(account, email ? "EmailAddress" : "PhoneNumber");
            if (address != null && !address.isEmpty()) {
                JsonArray users = new JsonArray();
                users.add(new JsonPrimitive(str(account, "LogonName")));
                selections.add(put(new JsonObject(), "MessageTypeName", method.getAsString(),
                        "DisplayValue", email ? address.charAt(0) + "***" + address.substring(address.indexOf('@'))
                                : "***-***-" + address.substring(Math.max(0, address.length() - 4)),
                        "MessageType", email ? "Email" : "Sms",
                        "RegisteredDeviceMessageSelectionID", registration + (email ? "-Email" : "-Sms"), "Users", users));
            }
        }
        return put(ok(), "RegisteredDeviceID", registration, "MessageSelections", selections,
                "EnterAuthCodeDisclaimer", "Enter the 6-digit code we sent you.", "CodeSent", false);
    }

    private JsonElement deviceAuthSend(JsonObject req) {
        JsonObject account = account(session(obj(req, "token")));
        String selection = str(req, "registeredDeviceMessageSelectionID"), registration = str(account, "PendingDeviceRegistration");
        require(registration != null && selection != null && selection.startsWith(registration + "-"), ERR_BAD_REQUEST);
        boolean email = selection.endsWith("-Email");
        lastCode = Integer.toString(100000 + random.nextInt(900000));
        account.addProperty("PendingDeviceCode", lastCode);
        send(email ? "Email" : "SMS", str(account, email ? "EmailAddress" : "PhoneNumber"), "Your device code: " + lastCode);
        return ok();
    }

    /** A right code authorizes the device of the request's token; the reply lists the account's patients. */
    private JsonElement deviceAuthValidate(JsonObject req) {
        Session session = session(obj(req, "token"));
        JsonObject account = account(session);
        String code = str(account, "PendingDeviceCode");
        require(code != null && code.equals(str(req, "code")), ERR_CODE_INVALID);
        put(account, "PendingDeviceRegistration", null, "PendingDeviceCode", null);
        if (session.deviceId != null && !contains(devices(account), session.deviceId)) {
            devices(account).add(new JsonPrimitive(session.deviceId));
        }
        JsonArray details = new JsonArray();
        for (JsonObject patient : patientsOf(account)) {
            details.add(put(new JsonObject(), "PioneerPersonID", str(patient, "PatientID"), "Name", name(patient)));
        }
        return put(ok(), "Details", details);
    }

    private JsonElement deviceAuthContact(JsonObject req) {
        JsonObject location = location(str(account(session(obj(req, "token"))), "NewTechLocationID"));
        return copyKeys(location, ok(), "Address", "City", "StateCode", "ZipCode", "PhoneNumber", "LocationName", "EmailAddress");
    }

    // ---- patients and profiles ----

    /** The body is the token itself. The account holder comes first, then the family. */
    private JsonElement patientPrescriptions(JsonObject token) {
        JsonObject account = authorized(token);
        JsonArray patients = new JsonArray();
        for (JsonObject patient : patientsOf(account)) {
            patients.add(patientJson(patient, account));
        }
        return put(ok(), "Location", locationJson(location(str(account, "NewTechLocationID"))), "Patients", patients);
    }

    private JsonElement addPatient(JsonObject req) {
        JsonObject account = authorized(obj(req, "SecurityToken"));
        JsonObject patient = matchPatient(str(account, "NewTechLocationID"), req);
        require(!contains(account.getAsJsonArray("Patients"), str(patient, "PatientID")), ERR_PATIENT_ON_ACCOUNT);
        account.getAsJsonArray("Patients").add(new JsonPrimitive(str(patient, "PatientID")));
        return ok();
    }

    /** Removes a family member; the account holder (first patient) stays. */
    private JsonElement deletePatient(JsonObject req) {
        JsonObject account = authorized(obj(req, "SecurityToken"));
        JsonArray ids = account.getAsJsonArray("Patients"), rest = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            if (i == 0 || !ids.get(i).getAsString().equals(str(req, "PatientID"))) {
                rest.add(ids.get(i));
            }
        }
        require(rest.size() < ids.size(), ERR_PATIENT_NOT_REMOVABLE);
        account.add("Patients", rest);
        return ok();
    }

    /** Prescribers, allergens, insurance and current medications of one of the account's patients. */
    private JsonElement pocketProfile(JsonObject req) {
        JsonObject patient = null;
        for (JsonObject p : patientsOf(authorized(obj(req, "SecurityToken")))) {
            patient = str(p, "PatientID").equals(str(req, "PatientID")) ? p : patient;
        }
        require(patient != null, ERR_PATIENT_NOT_FOUND);
        JsonArray prescriptions = new JsonArray(), prescribers = new JsonArray();
        Map<String, Long> lastFills = new HashMap<>();
        for (JsonElement e : patient.getAsJsonArray("Prescriptions")) {
            JsonObject rx = e.getAsJsonObject();
            if (group(rx, null) != 3) {
                prescriptions.add(copyKeys(rx, put(new JsonObject(), "DrugName", str(rx, "DrugName"),
                        "DispensedItemID", str(rx, "NDC"), "LastFilledOn", dotNet(day(str(rx, "LastFilled"))),
                        "DirectionsTranslated", str(rx, "Directions"), "PioneerRxID", str(rx, "RxID")), IMPRINT));
                lastFills.merge(str(rx, "PrescriberID"), day(str(rx, "LastFilled")), Math::max);
            }
        }
        for (JsonElement e : data.getAsJsonArray("Prescribers")) {
            Long lastFill = lastFills.get(str(e.getAsJsonObject(), "ID"));
            if (lastFill != null) {
                prescribers.add(put(copyKeys(e.getAsJsonObject(), new JsonObject(), "ID", "LastName", "FirstName",
                        "MiddleName", "PhoneNumber"), "LastFilledOn", dotNet(lastFill)));
            }
        }
        JsonObject insurance = new JsonObject();
        for (Map.Entry<String, JsonElement> e : patient.getAsJsonObject("Insurance").entrySet()) {
            insurance.add(e.getKey(), e.getValue().getAsString().isEmpty() ? JsonNull.INSTANCE : e.getValue());
        }
        return put(ok(), "Profile", put(new JsonObject(), "Prescribers", prescribers, "Allergens", patient.get("Allergens"),
                "Insurance", insurance, "Prescriptions", prescriptions));
    }

    /** The body is the token itself: per patient, the medications taken now (not those awaiting a doctor). */
    private JsonElement reminderMeds(JsonObject token) {
        JsonArray collections = new JsonArray();
        for (JsonObject patient : patientsOf(authorized(token))) {
            JsonArray medications = new JsonArray();
            for (JsonElement e : patient.getAsJsonArray("Prescriptions")) {
                JsonObject rx = e.getAsJsonObject();
                if (group(rx, null) != 3) {
                    medications.add(put(copyKeys(rx, new JsonObject(), "DrugName", "DispensedItemName", "Directions", "RxID",
                            "NDC", "ItemImprintSide1", "ItemImprintSide2", "ItemImprintDescription"),
                            "Prescription", prescriptionJson(rx, patient, group(rx, null))));
                }
            }
            collections.add(put(new JsonObject(), "PatientName", name(patient), "Medications", medications));
        }
        return put(ok(), "ReminderMeds", collections);
    }

    // ---- refills ----

    private JsonElement pickupOptions(JsonObject req) {
        JsonObject account = authorized(obj(req, "SecurityToken"));
        JsonObject location = location(str(account, "NewTechLocationID"));
        List<JsonObject[]> requested = requestedRefills(account, location, req.get("RequestedRefills"));
        JsonObject patient = requested.isEmpty() ? patientsOf(account).get(0) : requested.get(0)[1];
        return put(ok(), "IsDeliveryAvailable", bool(location, "HomeDeliveryAvailable"),
                "PickupTimeUtc", dotNet(pickupTime(location, leadMinutes(requested), System.currentTimeMillis())),
                "DeliveryAddressLine1", str(patient, "Address"), "DeliveryCity", str(patient, "City"),
                "DeliveryStateCode", str(patient, "StateCode"), "DeliveryZipCode", str(patient, "ZipCode"),
                "DeliveryPhoneNumber", str(patient, "PhoneNumber"), "DeliveryDisclaimer", str(location, "RefillDisclaimerDelivery"));
    }

    /**
     * Takes the refills: each moves to recently submitted. The pickup time is the one asked for
     * when the pharmacy is open then and the refills can be ready, else the earliest it can.
     */
    private JsonElement refill(JsonObject req) {
        JsonObject account = authorized(obj(req, "SecurityToken"));
        JsonObject location = location(str(account, "NewTechLocationID"));
        List<JsonObject[]> requested = requestedRefills(account, location, req.get("Prescriptions"));
        require(!requested.isEmpty(), ERR_NOT_REFILLABLE);
        require(bool(req, "IsPickup") || bool(location, "HomeDeliveryAvailable"), ERR_NO_DELIVERY);
        long earliest = pickupTime(location, leadMinutes(requested), System.currentTimeMillis());
        Long given = dateOf(req.get("PickupTimeGiven"));
        for (JsonObject[] rx : requested) {
            put(rx[0], "RequestedOn", LocalDate.now(zone(location)).toString(), "RequestComments", str(req, "Comments"));
        }
        return put(ok(), "PickupTime", dotNet(given != null && given >= earliest && openAt(location, given) ? given : earliest));
    }

    private JsonElement disclaimers(JsonObject req) {
        session(obj(req, "Token"));
        JsonElement wanted = req.get("DisclaimerTypeIDs");
        JsonArray results = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Disclaimers")) {
            if (wanted instanceof JsonArray && wanted.getAsJsonArray().contains(e.getAsJsonObject().get("DisclaimerTypeID"))) {
                results.add(e);
            }
        }
        return put(ok(), "DisclaimerResults", results);
    }

    /** Each requested prescription as {prescription, patient}; refused unless it may be refilled now. */
    private List<JsonObject[]> requestedRefills(JsonObject account, JsonObject location, JsonElement wanted) {
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonElement w : wanted instanceof JsonArray ? wanted.getAsJsonArray() : new JsonArray()) {
            JsonObject[] match = null;
            for (JsonObject patient : patientsOf(account)) {
                for (JsonElement rx : patient.getAsJsonArray("Prescriptions")) {
                    if (str(rx.getAsJsonObject(), "RxID").equals(str(w.getAsJsonObject(), "RxID"))) {
                        match = new JsonObject[]{rx.getAsJsonObject(), patient};
                    }
                }
            }
            require(match != null && group(match[0], location) == 1, ERR_NOT_REFILLABLE);
            found.add(match);
        }
        return found;
    }

    private static int leadMinutes(List<JsonObject[]> requested) {
        int lead = 60;
        for (JsonObject[] rx : requested) {
            lead = Math.max(lead, intOf(str(rx[0], "PickupTimeMinutes")));
        }
        return lead;
    }

    /**
     * 1 may be refilled, 2 recently submitted, 3 needs the doctor's approval (no refills left or
     * expired). Given a location that allows refilling recently filled ones, 2 counts as 1.
     */
    private static int group(JsonObject rx, JsonObject location) {
        if (intOf(str(rx, "RefillsRemaining")) <= 0 || LocalDate.parse(str(rx, "Expiration")).isBefore(LocalDate.now())) {
            return 3;
        }
        if (str(rx, "RequestedOn") != null) {
            return location != null && bool(location, "RxLocalRefillsAllowRecentlyFilled") ? 1 : 2;
        }
        return 1;
    }

    // ---- locations ----

    /** States, their cities and locations (all, or those of one site), sorted by name. */
    private JsonElement locationStates(int siteId) {
        Map<String, Map<String, JsonArray>> states = new TreeMap<>();
        Map<String, String> stateCodes = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("Locations")) {
            JsonObject l = e.getAsJsonObject();
            if (siteId < 0 || intOf(str(l, "SiteID")) == siteId) {
                stateCodes.put(str(l, "State"), str(l, "StateCode"));
                states.computeIfAbsent(str(l, "State"), k -> new TreeMap<>()).computeIfAbsent(str(l, "City"), k -> new JsonArray())
                        .add(put(copyKeys(l, new JsonObject(), "LocationName", "NewTechLocationID", "PharmacySoftwareType", "SiteID"),
                                "ID", l.get("RxLocalLocationID"), "LocationAddress", str(l, "Address") + ", " + str(l, "City")
                                        + ", " + str(l, "StateCode") + " " + str(l, "ZipCode")));
            }
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> state : states.entrySet()) {
            JsonArray cities = new JsonArray();
            for (Map.Entry<String, JsonArray> city : state.getValue().entrySet()) {
                cities.add(put(new JsonObject(), "City", city.getKey(), "Locations", city.getValue()));
            }
            result.add(put(new JsonObject(), "State", state.getKey(), "StateCode", stateCodes.get(state.getKey()), "Cities", cities));
        }
        return result;
    }

    /** MobileLocationHoursCollection has no @SerializedName: the app's Gson reads lower_case_with_underscores. */
    private JsonElement locationSchedule(int rxLocalLocationId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Locations")) {
            if (intOf(str(e.getAsJsonObject(), "RxLocalLocationID")) == rxLocalLocationId) {
                for (JsonElement h : hoursJson(e.getAsJsonObject())) {
                    JsonObject row = h.getAsJsonObject();
                    result.add(put(new JsonObject(), "mobile_location_hours", str(row, "HeaderString") + ": " + str(row, "DisplayString"),
                            "displayorder", row.get("DisplaySequence")));
                }
            }
        }
        return result;
    }

    private JsonObject locationJson(JsonObject location) {
        return put(copyKeys(location, new JsonObject(), "RxLocalLocationID", "PharmacySoftwareType", "SiteID",
                "NewTechLocationID", "HomeDeliveryAvailable", "PhoneNumber", "PhoneExtension", "Address", "ZipCode", "Country",
                "City", "WebsiteAddress", "LocationName", "RefillDisclaimerDelivery", "Latitude", "Longitude", "EmailAddress",
                "RxLocalRefillsAllowRecentlyFilled", "BeaconNotificationsEnabled"), "State", str(location, "StateCode"),
                "IsOpenNow", openAt(location, System.currentTimeMillis()), "LocationHours", hoursJson(location));
    }

    /** One LocationHours row a weekday: Type 1 open (DisplayString "9:00 AM - 7:00 PM"), 2 closed. */
    private static JsonArray hoursJson(JsonObject location) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < DAYS.length; i++) {
            JsonArray hours = hours(location, DayOfWeek.of(i + 1));
            result.add(put(new JsonObject(), "HeaderString", DAYS[i], "DisplaySequence", i + 1, "DisplayString",
                    hours == null ? "Closed" : clock(hours.get(0).getAsString()) + " - " + clock(hours.get(1).getAsString()),
                    "Type", hours == null ? 2 : 1));
        }
        return result;
    }

    private static String clock(String hhmm) {
        return LocalTime.parse(hhmm).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US));
    }

    private static JsonArray hours(JsonObject location, DayOfWeek day) {
        JsonElement hours = location.getAsJsonObject("Hours").get(DAYS[day.getValue() - 1]);
        return hours instanceof JsonArray ? hours.getAsJsonArray() : null;
    }

    private static ZoneId zone(JsonObject location) {
        return str(location, "TimeZone") == null ? ZoneId.systemDefault() : ZoneId.of(str(location, "TimeZone"));
    }

    private static boolean openAt(JsonObject location, long ms) {
        ZonedDateTime t = Instant.ofEpochMilli(ms).atZone(zone(location));
        JsonArray hours = hours(location, t.getDayOfWeek());
        return hours != null && !t.toLocalTime().isBefore(LocalTime.parse(hours.get(0).getAsString()))
                && t.toLocalTime().isBefore(LocalTime.parse(hours.get(1).getAsString()));
    }

    /**
     * When refills are ready: the lead minutes from now, but not before opening plus the lead, on a
     * quarter hour, before closing; else the same on the next day the pharmacy opens.
     */
    private static long pickupTime(JsonObject location, int leadMinutes, long fromMs) {
        ZoneId zone = zone(location);
        ZonedDateTime start = Instant.ofEpochMilli(fromMs).atZone(zone).plusMinutes(leadMinutes);
        for (int i = 0; i < 8; i++) {
            LocalDate date = start.toLocalDate().plusDays(i);
            JsonArray hours = hours(location, date.getDayOfWeek());
            if (hours != null) {
                ZonedDateTime ready = date.atTime(LocalTime.parse(hours.get(0).getAsString())).atZone(zone).plusMinutes(leadMinutes);
                ready = (i == 0 && start.isAfter(ready) ? start : ready).withSecond(0).withNano(0);
                ready = ready.plusMinutes((15 - ready.getMinute() % 15) % 15);
                if (ready.toLocalDate().equals(date) && ready.toLocalTime().isBefore(LocalTime.parse(hours.get(1).getAsString()))) {
                    return ready.toInstant().toEpochMilli();
                }
            }
        }
        throw new PortalError(ERR_NOT_REFILLABLE);
    }

    // ---- RxLocal API: beacons, settings, images ----

    /** True when the beacon is one of the account location's regions. */
    private JsonElement beaconDetected(JsonObject req) {
        JsonObject beacon = obj(req, "Beacon");
        JsonObject location = location(str(account(session(obj(req, "SecurityToken"))), "NewTechLocationID"));
        for (JsonElement r : location.getAsJsonObject("BeaconSettings").getAsJsonArray("BeaconRegions")) {
            JsonObject region = r.getAsJsonObject();
            if (beacon != null && str(region, "RegionID").equalsIgnoreCase(str(beacon, "RegionID"))
                    && str(region, "Major").equals(str(beacon, "Major")) && str(region, "Minor").equals(str(beacon, "Minor"))) {
                return new JsonPrimitive(true);
            }
        }
        return new JsonPrimitive(false);
    }

    /**
     * Version check (a newer version than the AppVersionNumber sent, unless its AppVersionID is the
     * latest; forced below the minimum; an optional one is not offered again once prompted for),
     * beacon settings, the person's PioneerPersonID and the location's image ID.
     */
    private JsonElement settings(JsonObject req) {
        JsonObject account = find("Accounts", "PersonID", str(req, "RxLocalPatientID"));
        require(account != null, ERR_SESSION);
        JsonObject location = location(str(req, "LocationID")) != null ? location(str(req, "LocationID"))
                : location(str(account, "NewTechLocationID"));
        JsonObject check = obj(req, "VersionCheckModel"), meta = obj(check, "MetaData"), version = data.getAsJsonObject("AppVersion");
        String latestId = str(version, "LatestVersionID"), current = str(meta, "AppVersionNumber");
        boolean ignoreAllowed = current != null && compareVersions(current, str(version, "MinimumVersionNumber")) >= 0;
        boolean available = current != null && !latestId.equals(str(meta, "AppVersionID"))
                && compareVersions(current, str(version, "LatestVersionNumber")) < 0
                && !(ignoreAllowed && latestId.equals(str(check, "LastShowedVersionPromptForVersionID")));
        JsonObject beacons = copyKeys(location.getAsJsonObject("BeaconSettings"), new JsonObject(),
                "NotificationIntervalSeconds", "BeaconRegions");
        if (!bool(location, "BeaconNotificationsEnabled")) {
            beacons.add("BeaconRegions", new JsonArray());
        }
        return put(ok(), "LatestVersionInfo", put(copyKeys(version, new JsonObject(), "LatestVersionID", "HtmlBody", "AppStoreUrl"),
                        "IsVersionAvailable", available, "IgnoreAllowed", ignoreAllowed,
                        "Date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"))),
                "BeaconSettings", beacons, "PioneerPersonID", account.getAsJsonArray("Patients").get(0),
                "LocationImageID", location.get("LocationImageID"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? intOf(x[i]) : 0) - (i < y.length ? intOf(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** The image itself as the body (VolleyRequestMaker hands it on as an ISO-8859-1 string). */
    private Reply locationImage(JsonObject req) {
        JsonObject location = location(str(req, "LocationID"));
        return location == null ? new Reply(404, "text/plain", new byte[0])
                : new Reply(200, "image/png", png(320, 180, str(location, "ImageColor")));
    }

    /** GET with personID, securityToken, ndc, height, width: a picture of the item, coloured by NDC. */
    private Reply itemImage(Map<String, String> q) {
        Session session = sessions.get(q.get("securitytoken"));
        if (session == null || !session.personId.equals(q.get("personid"))) {
            return new Reply(403, "text/plain", new byte[0]);
        }
        String ndc = q.get("ndc");
        String color = ndc == null || ndc.isEmpty() || ndc.equals("null") ? "9E9E9E" : String.format("%06X", ndc.hashCode() & 0xFFFFFF);
        return new Reply(200, "image/png", png(Math.min(1024, Math.max(1, intOf(q.get("width")))),
                Math.min(1024, Math.max(1, intOf(q.get("height")))), color));
    }

    /** A white PNG holding one solid ellipse of the given colour (RRGGBB). */
    private static byte[] png(int width, int height, String color) {
        int rgb = Integer.parseInt(color == null ? "9E9E9E" : color, 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                double dx = (x - width / 2.0) / (width * 0.4), dy = (y - height / 2.0) / (height * 0.3);
                int pixel = dx * dx + dy * dy <= 1 ? rgb : 0xFFFFFF;
                raw.writeBytes(new byte[]{(byte) (pixel >> 16), (byte) (pixel >> 8), (byte) pixel});
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- sessions, accounts, matching ----

    private Session newSession(JsonObject account, String deviceId) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.personId = str(account, "PersonID");
        session.deviceId = deviceId == null || deviceId.isEmpty() ? null : deviceId;
        sessions.put(session.token, session);
        return session;
    }

    /** The session of a token the app sent back; the token's DeviceID, when sent, is the device in use. */
    private Session session(JsonObject token) {
        Session session = sessions.get(str(token, "EncryptedToken"));
        require(session != null && (str(token, "PersonID") == null || str(token, "PersonID").equals(session.personId)), ERR_SESSION);
        if (str(token, "DeviceID") != null && !str(token, "DeviceID").isEmpty()) {
            session.deviceId = str(token, "DeviceID");
        }
        return session;
    }

    /**
     * The token's account, when its device may see patient data: the first device an account is
     * used from is authorized as it comes; any other needs a device code first (error 301).
     */
    private JsonObject authorized(JsonObject token) {
        Session session = session(token);
        JsonObject account = account(session);
        JsonArray devices = devices(account);
        if (session.deviceId != null && devices.size() == 0) {
            devices.add(new JsonPrimitive(session.deviceId));
        }
        require(devices.size() == 0 || (session.deviceId != null && contains(devices, session.deviceId)), ERR_DEVICE_NOT_AUTHORIZED);
        return account;
    }

    private JsonObject tokenFor(Session session) {
        JsonObject account = account(session);
        return put(ok(), "PersonID", session.personId, "PioneerPersonID", account.getAsJsonArray("Patients").get(0),
                "EncryptedToken", session.token, "Location", locationJson(location(str(account, "NewTechLocationID"))),
                "DeviceID", session.deviceId);
    }

    private JsonObject securityPerson(JsonObject account, Session session) {
        JsonObject token = tokenFor(session);
        return put(ok(), "LogonName", str(account, "LogonName"), "SecurityToken", token,
                "NewTechLocationID", str(account, "NewTechLocationID"), "Location", token.get("Location"),
                "RequiresPasswordReset", bool(account, "RequiresPasswordReset"), "RequiresAcceptanceOfTermsOfUse", needsTerms(account));
    }

    private boolean needsTerms(JsonObject account) {
        return !str(data.getAsJsonObject("TermsOfUse"), "ID").equals(str(account, "AcceptedTermsOfUseID"));
    }

    private JsonObject account(Session session) {
        return find("Accounts", "PersonID", session.personId);
    }

    private JsonObject accountByName(String username) {
        return find("Accounts", "LogonName", username == null ? null : username.trim());
    }

    /** The account whose holder (first patient) this patient is, or null. */
    private JsonObject holderOf(JsonObject patient) {
        for (JsonElement a : data.getAsJsonArray("Accounts")) {
            JsonArray ids = a.getAsJsonObject().getAsJsonArray("Patients");
            if (ids.size() > 0 && ids.get(0).getAsString().equals(str(patient, "PatientID"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray devices(JsonObject account) {
        return account.getAsJsonArray("AuthorizedDevices");
    }

    private List<JsonObject> patientsOf(JsonObject account) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement id : account.getAsJsonArray("Patients")) {
            result.add(patient(id.getAsString()));
        }
        return result;
    }

    private JsonObject patient(String patientId) {
        return find("Patients", "PatientID", patientId);
    }

    private JsonObject location(String newTechLocationId) {
        return find("Locations", "NewTechLocationID", newTechLocationId);
    }

    /** The entry of a data list whose key has the value, ignoring case. */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The patient at a location with the request's LastName, DateOfBirth and one of its RxNumbers.
     * A birth date counts for the day whose UTC midnight is nearest: the app sends midnight UTC or
     * midnight of the device's zone.
     */
    private JsonObject matchPatient(String newTechLocationId, JsonObject req) {
        require(location(newTechLocationId) != null, ERR_LOCATION_UNKNOWN);
        String lastName = str(req, "LastName");
        long rxNumber = longOf(str(req, "RxNumber"));
        Long birth = dateOf(req.get("DateOfBirth"));
        for (JsonElement e : data.getAsJsonArray("Patients")) {
            JsonObject patient = e.getAsJsonObject();
            if (newTechLocationId.equals(str(patient, "NewTechLocationID")) && lastName != null && birth != null
                    && lastName.trim().equalsIgnoreCase(str(patient, "LastName"))
                    && Math.floorDiv(birth + DAY_MS / 2, DAY_MS) == LocalDate.parse(str(patient, "DateOfBirth")).toEpochDay()) {
                for (JsonElement rx : patient.getAsJsonArray("Prescriptions")) {
                    if (rxNumber > 0 && longOf(str(rx.getAsJsonObject(), "RxNumber")) == rxNumber) {
                        return patient;
                    }
                }
            }
        }
        throw new PortalError(ERR_PATIENT_NOT_FOUND);
    }

    // ---- JSON building ----

    /** A Patient with its prescriptions in the three groups the app shows. */
    private JsonObject patientJson(JsonObject patient, JsonObject account) {
        JsonArray[] groups = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonElement e : patient.getAsJsonArray("Prescriptions")) {
            int group = group(e.getAsJsonObject(), null);
            groups[group - 1].add(prescriptionJson(e.getAsJsonObject(), patient, group));
        }
        return put(copyKeys(patient, new JsonObject(), "LastName", "FirstName", "PatientID", "PatientRecordNumber",
                        "NewTechLocationID", "MiddleName", "EmailAddress", "Salutation", "Suffix"),
                "DateOfBirth", dotNet(day(str(patient, "DateOfBirth"))), "LogonName", str(account, "LogonName"),
                "RxLocalPatientID", str(account, "PersonID"), "SmsEmailAddress", "",
                "AvailableForRefillPrescriptions", groups[0], "PreviouslyRequestedPrescriptions", groups[1],
                "ExpiredPrescriptions", groups[2]);
    }

    private static JsonObject prescriptionJson(JsonObject rx, JsonObject patient, int group) {
        return put(copyKeys(rx, new JsonObject(), "RxID", "DrugName", "RxNumber", "Directions", "NDC", "ItemImprintDescription",
                        "ItemImprintSide1", "ItemImprintSide2", "DispensedItemName", "PickupTimeMinutes", "RefillsRemaining", "DaysSupply"),
                "PatientRecordNumber", str(patient, "PatientRecordNumber"), "RequestStatus", group == 2 ? "Submitted" : null,
                "Expiration", dotNet(day(str(rx, "Expiration"))), "LastFilled", dotNet(day(str(rx, "LastFilled"))),
                "StatusText", group == 1 ? "Ready to refill" : group == 2 ? "Refill submitted" : "Contact your doctor",
                "PioneerPersonID", str(patient, "PatientID"), "PatientName", name(patient), "Status", group,
                "PrescribedNDC", str(rx, "NDC"), "DispensedNDC", str(rx, "NDC"));
    }

    private static String name(JsonObject patient) {
        return str(patient, "FirstName") + " " + str(patient, "LastName");
    }

    private static JsonObject ok() {
        return put(new JsonObject(), "IsError", false, "ErrorCodes", new JsonArray());
    }

    private static void require(boolean condition, int errorCode) {
        if (!condition) {
            throw new PortalError(errorCode);
        }
    }

    private void send(String channel, String to, String text) {
        sentMessages.add(channel + " to " + to + ": " + text);
    }

    // ---- small JSON and value helpers ----

    /** Adds key/value pairs (strings, numbers, booleans, JSON or null) and returns the object. */
    private static JsonObject put(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject copyKeys(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
        return to;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e instanceof JsonObject ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return Boolean.parseBoolean(str(o, key));
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static int intOf(String s) {
        return (int) longOf(s);
    }

    private static long longOf(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Midnight UTC of a "yyyy-MM-dd" date of the data file. */
    private static long day(String isoDate) {
        return LocalDate.parse(isoDate).toEpochDay() * DAY_MS;
    }

    private static String dotNet(long ms) {
        return "/Date(" + ms + ")/";
    }

    /** A date the app sent: "/Date(ms)/" (an offset after ms changes nothing), or epoch milliseconds. */
    private static Long dateOf(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return e.getAsLong();
        }
        Matcher m = DOTNET_DATE.matcher(e.getAsString().trim());
        return m.matches() ? Long.valueOf(m.group(1)) : null;
    }
}
